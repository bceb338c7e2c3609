/*
 * Compound button that inflates its own layout and switches between a text hint, a success image
 * and a spinning progress wheel according to a four-value state. setState is the single entry
 * point: each case picks which of the three children is visible through a private show helper,
 * starts or stops the wheel, and enables or disables the whole view. The view therefore takes no
 * clicks while loading or after success. The constructors chain down to the three-argument one,
 * which ends by applying NORMAL so the hint shows from the start.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.customui.widget.ProgressWheel;

public class CustomProgressButton extends RelativeLayout {

	protected ProgressWheel mProgressBar;
	protected TextView mHint;
	protected ImageView mImageView;

	public CustomProgressButton(Context context) {
		this(context, null);
	}

	public CustomProgressButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomProgressButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.layout_progress_button, this);

		this.mHint = (TextView) findViewById(R.id.txt_status_show);
		this.mImageView = (ImageView) findViewById(R.id.img_status_show);
		this.mProgressBar = (ProgressWheel) findViewById(R.id.progress_bar_show);

		// Applying NORMAL here sets the visibility of all three children at once, so the initial
		// look does not depend on the defaults in the inflated layout.
		setState(ProgressStates.NORMAL);
	}

	public void setSubmitHint(String hint) {
		mHint.setText(hint);
	}

	public void setSubmitSize(float size) {
		mHint.setTextSize(size);
	}

	/**
	 * 设置按钮的状态效果
	 * 
	 * @param state
	 *            ProgressStates
	 */
	public void setState(ProgressStates state) {
		// A null state throws NullPointerException at this switch, because switching on an enum
		// reads its ordinal.
		switch (state) {
		case NORMAL:
			showHint();
			stopLoading();
			setEnabled(true);
			break;
		// SUCCESS leaves the view disabled until a later setState with NORMAL or ERROR enables it
		// again.
		case SUCCESS:
			showSuccessImage();
			stopLoading();
			// SUCCESS is the only case that changes the background color; the other cases do not
			// touch it.
			setBackgroundColor(getResources()
					.getColor(R.color.app_text_green));
			setEnabled(false);
			break;
		case ERROR:
			showError();
			stopLoading();
			setEnabled(true);
			break;
		case LOADING:
			showLoadingProgress();
			startLoading();
			setEnabled(false);
			break;
		default:
			break;
		}
	}

	public void setHint(String str) {
		this.mHint.setText(str);
	}

	public void startLoading() {
		this.mProgressBar.spin();
	}

	public void stopLoading() {
		this.mProgressBar.stopSpinning();
	}

	private void showHint() {
		this.mHint.setVisibility(View.VISIBLE);
		this.mImageView.setVisibility(View.GONE);
		this.mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * showError only delegates to showHint, so ERROR shows the same children as NORMAL and any
	 * error message has to come from the hint text.
	 */
	private void showError() {
		showHint();
	}

	private void showSuccessImage() {
		this.mHint.setVisibility(View.GONE);
		this.mImageView.setVisibility(View.VISIBLE);
		this.mProgressBar.setVisibility(View.GONE);
	}

	private void showLoadingProgress() {
		this.mHint.setVisibility(View.GONE);
		this.mImageView.setVisibility(View.GONE);
		this.mProgressBar.setVisibility(View.VISIBLE);
	}

	public enum ProgressStates {
		SUCCESS, ERROR, LOADING, NORMAL
	}

}
