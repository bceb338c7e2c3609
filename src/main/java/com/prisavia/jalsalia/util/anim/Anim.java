/*
 * Static factory for view animations. Each family of overloads (alpha, scale, shrink, rotate,
 * move, translate, parallel) fills in defaults and delegates to one full overload. That overload
 * builds the animation and sets its duration and start offset, plus an interpolator and listener
 * when they are non-null. The scale, shrink and rotate builders turn a position constant into
 * pivot fractions of the view's own size through the same nine-way switch. parallel then combines
 * the built animations into one AnimationSet.
 */
package com.prisavia.jalsalia.util.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Anim {
	/**
	 * Position constants laid out like a numeric keypad: 1-3 is the bottom row, 4-6 the middle row
	 * and 7-9 the top row, each going left, center, right.
	 */
	public static final int BOTTOM_LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int BOTTOM_RIGHT = 3;
	public static final int LEFT = 4;
	public static final int CENTER = 5;
	public static final int RIGHT = 6;
	public static final int TOP_LEFT = 7;
	public static final int TOP = 8;
	public static final int TOP_RIGHT = 9;

	/**
	 * Pivot types shared by scale, shrink and rotate; nothing in this class reassigns them, so
	 * pivots stay fractions of the view's own size.
	 */
	private static int pivotXType = Animation.RELATIVE_TO_SELF;
	private static int pivotYType = Animation.RELATIVE_TO_SELF;

	/**
	 * Short alpha overloads end at 1.0 (opaque) with no offset; for example alpha(0f, 300) fades
	 * in from transparent over 300 ms.
	 */
	public static Animation alpha(float fromAlpha, long duration) {
		return alpha(fromAlpha, 1.0f, 0, duration, null, null);
	}
	public static Animation alpha(float fromAlpha, long offset,
			long duration) {
		return alpha(fromAlpha, 1.0f, offset, duration, null, null);
	}
	public static Animation alpha(float fromAlpha, float toAlpha,
			long duration) {
		return alpha(fromAlpha, toAlpha, 0, duration, null, null);
	}

	public static Animation alpha(float fromAlpha, float toAlpha, long offset,
			long duration) {
		return alpha(fromAlpha, toAlpha, offset, duration, null, null);
	}

	public static Animation alpha(float fromAlpha, float toAlpha, long offset,
			long duration, Interpolator interpolator) {
		return alpha(fromAlpha, toAlpha, offset, duration, interpolator, null);
	}
	/**
	 * Passing a bare null as the fifth argument is ambiguous between this overload and the
	 * Interpolator one; the same holds for scale, shrink, rotate, move and translate.
	 */
	public static Animation alpha(float fromAlpha, float toAlpha,
			long offset, long duration,
			AnimationListener listener) {
		return alpha(fromAlpha, toAlpha, offset, duration, null, listener);
	}
	

	/**
	 * Full alpha builder. The offset becomes a delay before the fade starts.
	 */
	public static Animation alpha(float fromAlpha, float toAlpha,
			long offset, long duration, Interpolator interpolator,
			AnimationListener listener) {
		AlphaAnimation animtion = null;

		animtion = new AlphaAnimation(fromAlpha, toAlpha);
		animtion.setDuration(duration);
		// offset goes to setStartOffset, as in the other builders. It is
		// therefore read as a delay before the fade starts.
		animtion.setStartOffset(offset);

		if (interpolator != null) {
			animtion.setInterpolator(interpolator);
		}

		if (listener != null) {
			animtion.setAnimationListener(listener);
		}

		return animtion;

	}

	/**
	 * scale grows the view from factor to up to full size. For example, scale(0.5f, CENTER, 200)
	 * starts at half size and grows about the center in 200 ms.
	 */
	public static Animation scale(float to, int pos, long duration) {
		return scale(to, pos, 0, duration, null, null);
	}
	public static Animation scale(float to, int pos,
			long offset, long duration){
		return scale(to, pos, offset, duration, null, null);
	}
		public static Animation scale(float to, int pos,
			long offset, long duration, Interpolator interpolator) {
		return scale(to, pos, offset, duration, interpolator, null);
	}
	public static Animation scale(float to, int pos,
			long offset, long duration, AnimationListener listener) {
		return scale(to, pos, offset, duration, null, listener);
	}

	public static Animation scale(float to, int pos,
			long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		ScaleAnimation animation = null;
		float _px = 0.0f;
		float _py = 0.0f;

		// Maps pos to pivot fractions, x being 0, 0.5 or 1 for left, center, right and y being 0,
		// 0.5 or 1 for top, middle, bottom. TOP_LEFT and any unknown value keep (0,0).
		switch (pos) {
		case BOTTOM_LEFT:
			_py = 1.0f;
			break;
		case BOTTOM:
			_px = 0.5f;
			_py = 1.0f;
			break;
		case BOTTOM_RIGHT:
			_px = 1.0f;
			_py = 1.0f;
			break;
		case LEFT:
			_py = 0.5f;
			break;
		case CENTER:
			_px = 0.5f;
			_py = 0.5f;
			break;
		case RIGHT:
			_px = 1.0f;
			_py = 0.5f;
			break;
		case TOP_LEFT:
			break;
		case TOP:
			_px = 0.5f;
			break;
		case TOP_RIGHT:
			_px = 1.0f;
			break;
		}
		// X and Y both run from to to 1.0, so the view ends at its normal size.
		animation = new ScaleAnimation(to, 1.0f, to, 1.0f, pivotXType, _px,
				pivotYType, _py);
		animation.setDuration(duration);
		animation.setStartOffset(offset);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}

		if (listener != null) {
			animation.setAnimationListener(listener);
		}

		return animation;
	}

	/**
	 * shrink mirrors scale: it runs from full size down to factor to about the chosen pivot.
	 */
	public static Animation shrink(float to, int pos, long duration) {
		return shrink(to, pos, 0, duration, null, null);
	}
	public static Animation shrink(float to, int pos,
			long offset, long duration){
		return shrink(to, pos, offset, duration, null, null);
	}
	public static Animation shrink(float to, int pos,
			long offset, long duration, Interpolator interpolator) {
		return shrink(to, pos, offset, duration, interpolator, null);
	}

	public static Animation shrink(float to, int pos,
			long offset, long duration,AnimationListener listener) {
		return shrink(to, pos, offset, duration, null, listener);
	}
	public static Animation shrink(float to, int pos,
			long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		ScaleAnimation animation = null;
		float _px = 0.0f;
		float _py = 0.0f;

		switch (pos) {
		case BOTTOM_LEFT:
			_py = 1.0f;
			break;
		case BOTTOM:
			_px = 0.5f;
			_py = 1.0f;
			break;
		case BOTTOM_RIGHT:
			_px = 1.0f;
			_py = 1.0f;
			break;
		case LEFT:
			_py = 0.5f;
			break;
		case CENTER:
			_px = 0.5f;
			_py = 0.5f;
			break;
		case RIGHT:
			_px = 1.0f;
			_py = 0.5f;
			break;
		case TOP_LEFT:
			break;
		case TOP:
			_px = 0.5f;
			break;
		case TOP_RIGHT:
			_px = 1.0f;
			break;
		}
		// For example, to = 0.5f with BOTTOM_RIGHT shrinks the view to half size toward its
		// bottom-right corner.
		animation = new ScaleAnimation(1.0f, to, 1.0f, to, pivotXType, _px,
				pivotYType, _py);
		animation.setDuration(duration);
		animation.setStartOffset(offset);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}

		if (listener != null) {
			animation.setAnimationListener(listener);
		}

		return animation;
	}

	/**
	 * rotate turns from sp degrees back to 0 about the pivot chosen by pos. For example,
	 * rotate(-90f, CENTER, 300) swings a quarter turn into place.
	 */
	public static Animation rotate(float sp, int pos, long duration) {
		return rotate(sp, pos, 0, duration, null, null);
	}
	public static Animation rotate(float sp, int pos,
			long offset, long duration) {
		return rotate(sp, pos, offset, duration, null, null);
	}
	public static Animation rotate(float sp, int pos,
			long offset, long duration, Interpolator interpolator) {
		return rotate(sp, pos, offset, duration, interpolator, null);
	}
	public static Animation rotate(float sp, int pos,
			long offset, long duration, AnimationListener listener) {
		return rotate(sp, pos, offset, duration, null, listener);
	}
	
	
	public static Animation rotate(float sp, int pos,
			long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		float _px = 0.0f;
		float _py = 0.0f;

		switch (pos) {
		case BOTTOM_LEFT:
			_py = 1.0f;
			break;
		case BOTTOM:
			_px = 0.5f;
			_py = 1.0f;
			break;
		case BOTTOM_RIGHT:
			_px = 1.0f;
			_py = 1.0f;
			break;
		case LEFT:
			_py = 0.5f;
			break;
		case CENTER:
			_px = 0.5f;
			_py = 0.5f;
			break;
		case RIGHT:
			_px = 1.0f;
			_py = 0.5f;
			break;
		case TOP_LEFT:
			break;
		case TOP:
			_px = 0.5f;
			break;
		case TOP_RIGHT:
			_px = 1.0f;
			break;
		}

		// The end angle is fixed at 0, so the view always finishes in its unrotated position.
		RotateAnimation animation = new RotateAnimation(sp, 0, pivotXType, _px,
				pivotYType, _py);

		animation.setDuration(duration);
		animation.setStartOffset(offset);

		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}

		if (listener != null) {
			animation.setAnimationListener(listener);
		}

		return animation;

	}
	
	
	/**
	 * Two-value move overloads start the view displaced by fx, fy of its own size and slide it
	 * back to rest. For example, move(1f, 0f, 300) enters from one width to the right.
	 */
	public static Animation move(float fx, float fy, long duration){
		return move(fx, fy, 0, duration);
	}

	public static Animation move(float fx, float fy, long offset,
			long duration) {
		return move(fx, fy, offset, duration, null, null);
	}
	public static Animation move(float fx, float tx, float fy, float ty, long offset,
			long duration) {
		return move(fx, tx, fy, ty, offset, duration, null, null);
	}
	public static Animation move(float fx, float fy,
			long offset, long duration, Interpolator interpolator) {
		return move(fx, fy, offset, duration, interpolator, null);
	}

	public static Animation move(float fx, float fy,
			long offset, long duration, AnimationListener listener) {
		return move(fx, fy, offset, duration, null, listener);
	}
	
	public static Animation move(float fx, float tx, float fy, float ty,
			long offset, long duration, AnimationListener listener) {
		return move(fx, tx, fy, ty, offset, duration, null, listener);
	}

	/**
	 * Supplies tx = ty = 0, the view's own resting position.
	 */
	public static Animation move(float fx, float fy, long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		return move(fx, 0.0f, fy, 0.0f, offset, duration, interpolator, listener);
	}
	
	public static Animation move(float fx, float tx, float fy, float ty,
			long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		TranslateAnimation animation = null;
		// Parameters go in the constructor's order: X from and to, then Y from and to, all as
		// fractions of the view's own size.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fx, Animation.RELATIVE_TO_SELF, tx, Animation.RELATIVE_TO_SELF, fy, Animation.RELATIVE_TO_SELF, ty);
		animation.setDuration(duration);
		animation.setStartOffset(offset);

		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}

		if (listener != null) {
			animation.setAnimationListener(listener);
		}

		return animation;
	}
	
	/**
	 * translate starts the view at px, py as fractions of its parent's size and ends at its own
	 * position. For example, translate(0f, 1f, 400) rises from one parent height below.
	 */
	public static Animation translate(float px, float py, long duration) {
		return translate(px, py, 0, duration, null, null);
	}
	public static Animation translate(float px, float py,
			long offset, long duration) {
		return translate(px, py, offset, duration, null, null);
	}
	public static Animation translate(float px, float py,
			long offset, long duration, Interpolator interpolator) {
		return translate(px, py, offset, duration, interpolator, null);
	}

	public static Animation translate(float px, float py,
			long offset, long duration, AnimationListener listener) {
		return translate(px, py, offset, duration, null, listener);
	}
	public static Animation translate(float px, float py,
			long offset, long duration, Interpolator interpolator, AnimationListener listener) {
		TranslateAnimation animation = null;

		// The start is relative to the parent, while the end (0 relative to self) is the view's
		// laid-out position.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, px, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, py, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		animation.setStartOffset(offset);

		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}

		if (listener != null) {
			animation.setAnimationListener(listener);
		}

		return animation;
	}

	/**
	 * Inflates an animation resource by id.
	 */
	public static Animation load(Context context, int animationId) {
		return AnimationUtils.loadAnimation(context, animationId);
	}

	/**
	 * Short parallel overloads default to no offset, no fill after and no shared interpolator.
	 */
	public static Animation parallel(Animation... animations) {
		return parallel(0, false, null, animations);
	}
	
	public static Animation parallel(long offset, Animation... animations) {
		return parallel(offset, false, null, animations);
	}
	public static Animation parallel(long offset, Interpolator interpolator,
			Animation... animations) {
		return parallel(offset, false, interpolator, animations);
	}

	public static Animation parallel(long offset, boolean persist,
			Animation... animations) {
		return parallel(offset, persist, null, animations);
	}

	public static Animation parallel(boolean persist,
			Animation... animations) {
		return parallel(0, persist, null, animations);
	}

	public static Animation parallel(Interpolator interpolator,
			Animation... animations) {
		return parallel(0, false, interpolator, animations);
	}

	public static Animation parallel(boolean persist,
			Interpolator interpolator, Animation... animations) {
		return parallel(0, persist, interpolator, animations);
	}

	public static Animation parallel(long offset, boolean persist,
			Interpolator interpolator, Animation... animations) {
		AnimationSet animationset;

		// Returns null when animations is null or empty, so parallel() with no arguments gives
		// null.
		if (animations != null && animations.length > 0) {
			// With an interpolator the set is built to share it with its children; otherwise each
			// child keeps its own.
			if (interpolator != null) {
				animationset = new AnimationSet(true);
				animationset.setInterpolator(interpolator);
			} else {
				animationset = new AnimationSet(false);
			}

			// Delays the whole set by offset.
			animationset.setStartOffset(offset);
			// When persist is true, the last frame stays applied after the set ends. A shrink, for
			// example, then leaves the view at its reduced size.
			animationset.setFillAfter(persist);

			for (Animation animation : animations) {
				// Null entries are skipped, so a set built only from nulls is returned empty
				// rather than as null.
				if (animation != null) {
					animationset.addAnimation(animation);
				}
			}

			return animationset;
		}

		return null;
	}
}
