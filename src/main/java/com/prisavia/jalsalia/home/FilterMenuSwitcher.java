/*
 * Implements a toggle button with two centred, stacked icons that opens and closes an attached
 * SlideExpandMenu. On open it fades the normal icon out and fades in and rotates the open icon,
 * and on close it reverses this. A click acts only when the menu is fully collapsed or fully
 * expanded, and an optional OnActionListener can veto it. The switcher also listens to the menu,
 * so a collapse it did not start still brings the icons back. setSlideExpandMenu must be called
 * before any click, since the click handler uses the menu, and it also copies the menu's animation
 * duration.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;

public class FilterMenuSwitcher extends RelativeLayout {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_ANIMATING_OPEN = 1;
	private static final int STATE_OPEN = 2;
	private static final int STATE_ANIMATING_CLOSE = 3;

	private ImageView mNormalImageView;
	private ImageView mOpenImageView;

	/**
	 * The switcher's own open or closed flag, set after each dispatchOpen or dispatchClose.
	 */
	private int mState;
	private OnActionListener mOnActionListener;
	private SlideExpandMenu mSlideExpandMenu;
	/**
	 * Default in milliseconds until setSlideExpandMenu copies the menu's duration.
	 */
	private int mDuration = 300;

	public FilterMenuSwitcher(Context context) {
		super(context);
		init(null);
	}

	public FilterMenuSwitcher(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public FilterMenuSwitcher(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private SlideExpandMenu.OnStateChangeListener mOnStateChangeListener = new SlideExpandMenu.OnStateChangeListener() {

		@Override
		public void onStateChange(int state) {
			// When the menu starts collapsing while the switcher is marked open, the icons are
			// animated back; the open check keeps closed icons from replaying the close animation.
			switch (state) {
				case SlideExpandMenu.STATE_ANIMATING_COLLAPSE:
					if (mState == FilterMenuSwitcher.STATE_OPEN) {
						FilterMenuSwitcher.this.animClose();
					}
					break;
			}
		}

	};

	public void setOnActionListener(OnActionListener OnActionListener) {
		this.mOnActionListener = OnActionListener;
	}

	public void setSlideExpandMenu(SlideExpandMenu slideExpandMenu) {
		mSlideExpandMenu = slideExpandMenu;
		mSlideExpandMenu.setOnStateChangeListener(mOnStateChangeListener);
		mDuration = mSlideExpandMenu.getDuration();
	}

	private void init(AttributeSet attrs) {

		// With a null attrs from the one-argument constructor, both drawables come back null and
		// the icons are left without images.
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FilterMenuSwitcher);
		Drawable normalDrawable = t.getDrawable(R.styleable.FilterMenuSwitcher_filter_normal_src);
		Drawable openDrawable = t.getDrawable(R.styleable.FilterMenuSwitcher_filter_open_src);
		t.recycle();

		// One params object centres both icons, so they overlap exactly.
		LayoutParams openLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		openLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mNormalImageView = new ImageView(getContext());
		mNormalImageView.setScaleType(ImageView.ScaleType.CENTER);
		if (normalDrawable != null) {
			mNormalImageView.setImageDrawable(normalDrawable);
		}
		addView(mNormalImageView, openLayoutParams);

		mOpenImageView = new ImageView(getContext());
		mOpenImageView.setScaleType(ImageView.ScaleType.CENTER);
		if (openDrawable != null) {
			mOpenImageView.setImageDrawable(openDrawable);
		}
		addView(mOpenImageView, openLayoutParams);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks while the menu is animating fall through both branches and are ignored.
				if (mSlideExpandMenu.getState() == SlideExpandMenu.STATE_COLLAPSE) {
					boolean validAction = true;
					if (mOnActionListener != null) {
						// true means an open is requested; returning false leaves the menu and
						// icons unchanged.
						validAction = mOnActionListener.onAction(true);
					}
					if (validAction) {
						dispatchOpen();
					}
				} else if (mSlideExpandMenu.getState() == SlideExpandMenu.STATE_EXPAND) {
					boolean validAction = true;
					if (mOnActionListener != null) {
						validAction = mOnActionListener.onAction(false);
					}
					if (validAction) {
						dispatchClose();
					}
				}
			}
		});
		// The open icon starts hidden behind the normal one.
		mOpenImageView.setVisibility(GONE);
		mState = STATE_CLOSE;

	}

	private void dispatchOpen() {
		mSlideExpandMenu.show();
		animOpen();
		mState = STATE_OPEN;

	}

	private void dispatchClose() {
		mSlideExpandMenu.dismiss();
		animClose();
		mState = STATE_CLOSE;
	}

	private void animOpen() {
		// With the default 300 ms the normal icon fades out over 100 ms.
		Animation normalAlphaAnimation = new AlphaAnimation(1, 0);
		normalAlphaAnimation.setDuration(mDuration / 3);
		normalAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mNormalImageView.setVisibility(View.INVISIBLE);
			}

		});
		mNormalImageView.setAnimation(normalAlphaAnimation);

		mOpenImageView.setVisibility(View.VISIBLE);

		AnimationSet openAnimationSet = new AnimationSet(true);
		Animation openAlphaAnimation = new AlphaAnimation(0, 1);
		// Example at 300 ms: the open icon fades in over 100 ms and rotates 180 degrees over 250
		// ms.
		openAlphaAnimation.setDuration(mDuration / 3);

		openAnimationSet.addAnimation(openAlphaAnimation);
		Animation openAnimationRotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		openAnimationRotate.setDuration(mDuration * 5 / 6);
		// A start time in the future delays the rotation, here by a sixth of the duration (50 ms
		// at 300 ms).
		openAnimationRotate.setStartTime(AnimationUtils.currentAnimationTimeMillis() + mDuration
				/ 6);
		openAnimationSet.addAnimation(openAnimationRotate);
		mOpenImageView.setAnimation(openAnimationSet);

		mNormalImageView.animate();
		mOpenImageView.animate();
	}

	private void animClose() {
		// The normal icon must be visible before its fade-in starts, or nothing would show.
		mNormalImageView.setVisibility(View.VISIBLE);

		// At 300 ms both icons swap opacity over 150 ms starting 150 ms in, while the open icon
		// rotates back 180 degrees over the full 300 ms.
		Animation normalAlphaAnimation = new AlphaAnimation(0, 1);
		normalAlphaAnimation.setDuration(mDuration / 2);
		normalAlphaAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + mDuration
				/ 2);
		mNormalImageView.setAnimation(normalAlphaAnimation);

		AnimationSet openAnimationSet = new AnimationSet(true);
		Animation openAlphaAnimation = new AlphaAnimation(1, 0);
		openAlphaAnimation.setDuration(mDuration / 2);
		openAlphaAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + mDuration
				/ 2);
		openAnimationSet.addAnimation(openAlphaAnimation);
		Animation openAnimationRotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		openAnimationRotate.setDuration(mDuration);
		openAnimationSet.addAnimation(openAnimationRotate);
		openAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden once the set ends, so only the normal icon remains.
				mOpenImageView.setVisibility(View.INVISIBLE);
			}

		});
		mOpenImageView.setAnimation(openAnimationSet);

		mNormalImageView.animate();
		mOpenImageView.animate();

	}

	/**
	 * open is true for an open request and false for a close; return false to cancel the action.
	 */
	public interface OnActionListener {
		public boolean onAction(boolean open);
	}
}
