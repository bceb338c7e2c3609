/*
 * An ImageView that plays the progressbar animation resource, with a duration of 1000 ms and a
 * ProgressInterpolator tied to this view. The two constructors that take attributes start it at
 * once. The context-only constructor leaves that to playProgressAnimation.
 */
package com.ralvevo.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;

public class ProgressBarView extends ImageView {

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	public ProgressBarView(Context context) {
		super(context);
	}

	/**
	 * attrs is not read; this only starts the animation.
	 */
	private void setAnimation(AttributeSet attrs) {
		playProgressAnimation();
	}

	public void playProgressAnimation() {
		Animation amin = AnimationUtils.loadAnimation(getContext(), R.anim.progressbar);
		amin.setDuration(1000);
		amin.setInterpolator(new ProgressInterpolator(ProgressBarView.this));
		startAnimation(amin);
	}

}
