/*
 * Finishes a slide of the highlight image between radio buttons. When the image's animation ends,
 * the listener pins the image at the target left margin, gives the chosen button a fixed text
 * colour and enables every button in the group again.
 */
package com.ralvevo.jalsalia.view;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class MoveAnimationListener implements Animation.AnimationListener {
	
    private RadioButton targetView;
    
    private ImageView mIconBgView;
    
    private RadioGroup group;
    
    private int moveToX;

    public MoveAnimationListener(RadioGroup group, RadioButton targetView, ImageView mIconBgView, int toX) {
		this.moveToX = toX;
		this.targetView = targetView;
		this.group = group;
		this.mIconBgView = mIconBgView;
	}

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    	// The animation is cleared before the margin is set, so the view's drawn position comes
    	// only from its new layout and not from a leftover animation transform.
    	mIconBgView.clearAnimation();
        // The cast assumes the image's parent is a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIconBgView.getLayoutParams();
        
        params.leftMargin = moveToX;
        mIconBgView.setLayoutParams(params);
        this.targetView.setTextColor(0xff2a0012);
        
        // Each child of the group is cast to RadioButton, so any other kind of child would throw.
        for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton view = (RadioButton) group.getChildAt(i);
			view.setEnabled(true);
		}
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
