/*
 * Animation listener with no-op start and repeat callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package com.prisavia.jalsalia.util.anim;

import android.view.animation.Animation;

public abstract class OnAnimtionEndListener implements Animation.AnimationListener{
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
