/*
 * Plays a looping wave over seven child images: after inflation each image gets its own upward
 * bounce animation, staggered 50 ms apart, and the last one's end callback restarts all seven. The
 * image list and the animation list are filled in the same order, so startOnce pairs them by
 * index.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TextLoadingView extends RelativeLayout {

	ImageView vImage;
	ImageView iImage;
	ImageView pImage;
	ImageView dot;
	ImageView cImage;
	ImageView oImage;
	ImageView mImage;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	private List<TranslateAnimation> translateAnimations = new ArrayList<TranslateAnimation>();

	public TextLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TextLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextLoadingView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must hold children with these seven ids; a missing one leaves null in the
		// list, and startOnce then fails on it.
		vImage = (ImageView) findViewById(R.id.loading_text_v);
		iImage = (ImageView) findViewById(R.id.loading_text_i);
		pImage = (ImageView) findViewById(R.id.loading_text_p);
		dot = (ImageView) findViewById(R.id.loading_text_dot);
		cImage = (ImageView) findViewById(R.id.loading_text_c);
		oImage = (ImageView) findViewById(R.id.loading_text_o);
		mImage = (ImageView) findViewById(R.id.loading_text_m);
		

		imageViews.add(vImage);
		imageViews.add(iImage);
		imageViews.add(pImage);
		imageViews.add(dot);
		imageViews.add(cImage);
		imageViews.add(oImage);
		imageViews.add(mImage);
		int heightFloat = Utils.dip2px(getContext(), 9);
		// Offsets run 100, 150, and so on up to 400 ms for the seven views, so the last bounce
		// ends 400 + 400 = 800 ms after start.
		long startOffset = 100;
		for (int i = 0; i < imageViews.size(); i++) {
			// Moves only on Y, from 0 up to -heightFloat, the px value Utils.dip2px returns for 9.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -heightFloat);
			translateAnimation.setStartOffset(startOffset);
			// rise quickly during the first 20%, then fall back slowly
			translateAnimation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// With this curve, input 0.1 gives 0.5 and 0.2 gives the full rise; input 0.6
					// gives 1 - 0.4 / 0.8 = 0.5, and 1.0 returns to 0.
					if (input <= 0.2f) {
						return input / 0.2f;
					}
					return 1 - (input - 0.2f) / 0.8f;

				}
			});
			translateAnimation.setDuration(400);
			translateAnimations.add(translateAnimation);
			startOffset += 50;
			// Only the last animation restarts the cycle, since it ends last. When the view is
			// built in code rather than inflated, onFinishInflate does not run, both lists stay
			// empty and start does nothing.
			if (i == imageViews.size() - 1) {
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						startOnce();
					}
				});
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void start() {
		startOnce();
	}

	private void startOnce() {
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).startAnimation(translateAnimations.get(i));
		}
	}

	public void cancel() {
		post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
}
