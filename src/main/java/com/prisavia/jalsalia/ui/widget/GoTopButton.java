/*
 * Image button that slides up 60 dp while fading in and slides back while fading out. The
 * isShowing flag makes repeated show or hide calls no-ops. Each press reports a statistics event
 * before normal touch handling.
 */
package com.prisavia.jalsalia.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;

public class GoTopButton extends ImageButton {
    /**
     * Set when an animation starts rather than when it ends, so a hide right after show begins at
     * once.
     */
    private boolean isShowing = false;

    public GoTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoTopButton(Context context) {
        this(context, null);
    }

    public GoTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hide() {
        if(!isShowing){
            return;
        }
        // Visibility stays VISIBLE after hiding; only alpha goes to 0, so disabling is what stops
        // the invisible button from taking clicks.
        setEnabled(false);
        // Animating translationY to 0 returns the button to its laid-out position.
        ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, "translationY",  0);
        ObjectAnimator alpha_hide = ObjectAnimator.ofFloat(this, "alpha",0);
        AnimatorSet hideAnimationSet = new AnimatorSet();
        hideAnimationSet.setDuration(200);
        hideAnimationSet.setInterpolator(new DecelerateInterpolator());
        hideAnimationSet.playTogether(hideAnimation,alpha_hide);
        hideAnimationSet.start();
        isShowing = false;
    }

    public void show(){
        if(isShowing){
            return;
        }
        // A button set GONE or INVISIBLE in its layout becomes visible on first show; hide never
        // changes visibility back.
        if (this.getVisibility()!= View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        setEnabled(true);
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(this, "translationY", -Utils.dip2px(getContext(), 60));
        ObjectAnimator alpha_show = ObjectAnimator.ofFloat(this, "alpha",1);
        AnimatorSet showAnimationSet = new AnimatorSet();
        showAnimationSet.setDuration(200);
        showAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimationSet.playTogether(showAnimation,alpha_show);
        showAnimationSet.start();
        isShowing = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logged on press only, so one tap logs one event even though move and up events also pass
        // through here.
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            CpEvent.trig("active_weipintuan_back_to_top");
        }

        return super.onTouchEvent(event);
    }

}
