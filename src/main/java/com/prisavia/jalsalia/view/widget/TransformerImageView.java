/*
 * Builds a frame holding an ImageView and a hidden ProgressBar; callers fetch either through the
 * getters and set the image or the spinner's visibility themselves.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with a loading spinner over its centre; the loader shows the spinner while the image
 * downloads.
 */
public class TransformerImageView extends FrameLayout {

	private ImageView mImageView;
	private ProgressBar mProgressBar;

	public TransformerImageView(Context context) {
		super(context);
		init(context);
	}

	public TransformerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TransformerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setAdjustViewBounds(true);
		// Full width with wrapped height and adjustViewBounds, so the frame's height follows the
		// image's aspect ratio under FIT_CENTER.
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(GONE);
		// Added second so it draws above the image, centred, and starts GONE until a caller shows
		// it.
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * Same view as getImageView.
	 */
	public ImageView getmImageView() {
		return mImageView;
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}
}
