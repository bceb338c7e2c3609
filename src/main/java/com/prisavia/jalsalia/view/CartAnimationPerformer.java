/*
 * Two static entry points each inflate the floating animation layout and add it as a full-screen
 * translucent overlay window. After 300 ms they build an animation by passing the source views, an
 * overlay image and a new animation object to a Utils helper. The result is attached to the
 * overlay and started. When it finishes, the caller's listener runs and the overlay window is
 * removed.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.CartAnimation;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;

public class CartAnimationPerformer {
	public static void startAnimation(final Context context,
			final View mCartView, final CartAnimationlistener cartAnimationlistener) {
		final CartAnimationLayout animationLayout = (CartAnimationLayout) LayoutInflater
				.from(context).inflate(R.layout.float_cart_animation_layout,
						null);
		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		lp.format = PixelFormat.TRANSLUCENT;
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Not touchable and not focusable, so taps and key focus stay with the screen underneath
		// while the overlay is up.
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// The overlay is removed only in the finish callback below, so it stays attached until the
		// animation reports completion.
		mWindowManager.addView(animationLayout, lp);

		final View img = animationLayout
				.findViewById(R.id.favor_img_animation);

		// Posted on the overlay image's queue. The animation is built and started 300 ms after the
		// window is added.
		img.postDelayed(new Runnable() {

			@Override
			public void run() {
				CartAnimation animationFour = Utils
						.mapPathToDetailCartAnimation(
								mCartView,
								img,
								new DetailCartAnimation(img,
										new CartAnimationlistener() {

											@Override
											public void onAnimatinFinish() {
												// The caller's listener runs first and a null one is
												// skipped; the overlay is then removed from the
												// window manager.
												if(cartAnimationlistener!=null){
													cartAnimationlistener.onAnimatinFinish();
												}
												mWindowManager
														.removeView(animationLayout);
											}
										}));

				animationFour.setAnimationLayout(animationLayout);
				animationLayout.startCartAnimation(animationFour);
			}
		}, 300);

	}
	
	/**
	 * Same overlay flow as above, but it uses the beauty image, passes the button as well as the
	 * cart view to the path helper, and animates with BeautyCartAnimation.
	 */
	public static void startAnimation(final Context context,
			final View btn, final View mCartView, final CartAnimationlistener cartAnimationlistener) {
		final CartAnimationLayout animationLayout = (CartAnimationLayout) LayoutInflater
				.from(context).inflate(R.layout.float_cart_animation_layout,
						null);
		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		lp.format = PixelFormat.TRANSLUCENT;
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mWindowManager.addView(animationLayout, lp);

		final View img = animationLayout
				.findViewById(R.id.beauty_img_animation);

		img.postDelayed(new Runnable() {

			@Override
			public void run() {
				CartAnimation animationFour = Utils
						.mapPathToBeautyCartAnimation(
								btn,
								mCartView,
								img,
								new BeautyCartAnimation(img,
										new CartAnimationlistener() {

											@Override
											public void onAnimatinFinish() {
												if(cartAnimationlistener!=null){
													cartAnimationlistener.onAnimatinFinish();
												}
												mWindowManager
														.removeView(animationLayout);
											}
										}));

				animationFour.setAnimationLayout(animationLayout);
				animationLayout.startCartAnimation(animationFour);
			}
		}, 300);

	}
}
