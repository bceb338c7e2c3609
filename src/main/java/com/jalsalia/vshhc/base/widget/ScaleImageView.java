/*
 * Gives an image view press feedback: ACTION_DOWN shrinks it to 95% and ACTION_UP or ACTION_CANCEL
 * grows it back, each over 200 ms, unless setScaleable(false) was called.
 */
package com.jalsalia.vshhc.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	static final float SCALE = 0.95f;

	private boolean mScaleable = true;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			scale();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			restore();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		// An IllegalArgumentException from the base touch handling is swallowed and reported as
		// unhandled. When the base returns false for ACTION_DOWN, as for a non-clickable view, the
		// rest of the gesture is not delivered here and restore never runs.
		boolean ret = false;
		try {
			ret = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {

		}
		return ret;
	}

	public void setScaleable(boolean scaleable){
		this.mScaleable = scaleable;
	}

	private void scale() {
		if(this.mScaleable){
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, SCALE}), ObjectAnimator
                    .ofFloat(this, "scaleY", new float[]{1f, SCALE}));
			anim.setDuration(200).start();
		}
	}

	/**
	 * Starts from the current scale, so a release during the shrink animates back smoothly from
	 * wherever it reached.
	 */
	private void restore() {
		if(this.mScaleable){
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{getScaleX(), 1f}), ObjectAnimator
                    .ofFloat(this, "scaleY", new float[]{getScaleY(), 1f}));
			anim.setDuration(200).start();
        }
	}
}
