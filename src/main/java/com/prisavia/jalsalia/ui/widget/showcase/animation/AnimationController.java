/*
 * Fades the showcase view in and out by animating its alpha property, and records in state whether
 * a fade is running. Each animation adds an internal listener first, which sets state to IN or OUT
 * on start and back to STOP on end. It then adds the caller's listener and starts the animator.
 * getAnimateState reports that field.
 */
package com.prisavia.jalsalia.ui.widget.showcase.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Default IAnimationController that fades the showcase in and out.
 * 
 */
public class AnimationController implements IAnimationController {
    
    /**
     * Holds one of the IAnimationController STATE constants and starts at STOP.
     */
    int state;
    
    public AnimationController(){
        state = STATE_ANIMATE_STOP;
    }

    @Override
    public void showAnimation(View showcase, Animator.AnimatorListener listener) {
        // Fades from fully transparent to opaque over 200 ms, easing at both ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(showcase, "alpha", 0.0f, 1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                state = AnimationController.STATE_ANIMATE_IN;
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                state = AnimationController.STATE_ANIMATE_STOP;
            }
        });
        // The caller's listener is added after the internal one, so state is already STOP when the
        // caller's onAnimationEnd runs.
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void hideAnimation(View showcase, Animator.AnimatorListener listener) {
        // Fades out in 100 ms, half the fade-in time, slowing toward the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(showcase, "alpha", 1.0f, 0.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                state = AnimationController.STATE_ANIMATE_OUT;
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                state = AnimationController.STATE_ANIMATE_STOP;
            }
        });
        animator.addListener(listener);
        animator.start();
    }
    
    @Override
    public int getAnimateState() {
        return state;
    }
}
