package com.prisavia.jalsalia.ui.widget.showcase.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Controls ShowCaseView animations between states
 */
public interface IAnimationController {
	/**
	 * Perform animation displaying the ShowCaseView.
	 * 
	 * @param showCaseView The ShowCaseView.
	 * @param listener The AnimatorListener attached to the animation
	 */
	public void showAnimation(View showCaseView, Animator.AnimatorListener listener);

	/**
	 * Perform animation hiding the ShowCaseView.
	 * 
	 * @param showCaseView The ShowCaseView.
	 * @param listener The AnimatorListener attached to the animation
	 */
	public void hideAnimation(View showCaseView, Animator.AnimatorListener listener);
	
	/**
	 * No Animation.
	 */
	public static final int STATE_ANIMATE_STOP = 0;
	
	/**
     * IN Animation.
     */
	public static final int STATE_ANIMATE_IN = 1;
	
	/**
     * OUT Animation.
     */
	public static final int STATE_ANIMATE_OUT = 2;
	
	/**
     * get Animation State.
     */
	public int getAnimateState();
}
