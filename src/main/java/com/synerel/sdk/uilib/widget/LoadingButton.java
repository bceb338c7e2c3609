/*
 * Compound button that inflates sdk_loading_button and swaps its label for a progress bar while
 * loading. Styled attributes supply the label, text size, page index text and colors, which
 * setEnabled later reapplies. startLoading posts mLoadingThread, which steps the bar and reposts
 * itself; the unLoading, loadingFailed and loadingSuccess methods cancel it and show the label
 * again. setStatus maps the five status constants onto these calls plus an enabled state.
 */
package com.synerel.sdk.uilib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.ui_lib.R;

public class LoadingButton extends LinearLayout {
	/**
	 * Values accepted by setStatus; any other int leaves the button unchanged.
	 */
	public static final int NORMAL = 0;
	public static final int DOING = 1;
	public static final int DONE = 2;
	public static final int FAILED = 3;
	public static final int SUCCESS = 4;
	/**
	 * A value of 0 counts as no color in setEnabled, which then leaves the text color as it is.
	 */
	private int mEnableTxtColor;
	private int mDisableTxtColor;
	private int mIndexColor;
	private Context mContext;
	LayoutInflater inflater;
	View mView;
	TextView mTextView;
	ProgressBar bar;
	LinearLayout layout_2;
	private ImageView mLeftimg;
	private TextView mPageIndex;

	public void setEnableTxtColor(int color){
		this.mEnableTxtColor = color;
	}
	
	public void setDisableTxtColor(int color){
		this.mDisableTxtColor = color;
	}
	
	/**
	 * Steps the bar by 10 every 100 ms: 10, 20 … 100, after which i resets to 0 so the next tick
	 * shows 10. It reposts itself without end, so only removeCallbacks stops it. The count in i
	 * carries over between loads.
	 */
	Runnable mLoadingThread = new Runnable() {
		int i = 0;

		public void run() {
			i += 10;
			bar.setProgress(i);
			if (i == 100) {
				i = 0;
			}
			LoadingButton.this.postDelayed(mLoadingThread, 100);
		}
	};

	public LoadingButton(Context context) {
		super(context);
		mContext = context;
		init(null);
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		inflater = LayoutInflater.from(mContext);
		// With attachToRoot true, the layout's children go into this LinearLayout, and the
		// returned view is this button itself.
		mView = inflater.inflate(R.layout.sdk_loading_button, this, true);

		bar = (ProgressBar) mView.findViewById(R.id.bar);
		bar.setIndeterminate(false);
		bar.setMax(100);
		bar.setProgress(0);
		mTextView = (TextView) mView.findViewById(R.id.text);
		mLeftimg = (ImageView) mView.findViewById(R.id.left_img);
		mPageIndex = (TextView) mView.findViewById(R.id.page_index);

		// Each attribute falls back to a resource default when the XML leaves it unset. recycle
		// must come after the last read.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.LoadingButton);
		if (ta != null) {
			String txt = ta.getString(R.styleable.LoadingButton_btnTxt);
			if (!TextUtils.isEmpty(txt)) {
				mTextView.setText(txt);
			}
			mEnableTxtColor = ta.getColor(
					R.styleable.LoadingButton_btnEnableTxtColor, getResources()
							.getColor(R.color.loading_btn_active_color));
			mDisableTxtColor = ta.getColor(
					R.styleable.LoadingButton_btnDisableEnableTxtColor,
					getResources().getColor(R.color.loading_btn_deactive_color));
			// Read as pixels and applied with COMPLEX_UNIT_PX, so the size is not scaled a second
			// time.
			int txtSize = ta.getDimensionPixelSize(
					R.styleable.LoadingButton_btnTxtSize, getResources()
							.getDimensionPixelSize(
									R.dimen.loading_btn_test_size));
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			mIndexColor = ta.getColor(
					R.styleable.LoadingButton_pageIndexTxtColor, getResources()
							.getColor(R.color.loading_btn_deactive_color));
			mPageIndex.setTextColor(mIndexColor);
			String index = ta.getString(R.styleable.LoadingButton_pageIndexTxt);
			// The page index becomes visible only for non-empty text; otherwise it keeps the
			// visibility set in the layout.
			if (!TextUtils.isEmpty(index)) {
				mPageIndex.setVisibility(View.VISIBLE);
			}
			mPageIndex.setText(index);
			ta.recycle();
		}
	}

	public void startLoading() {
		mTextView.setVisibility(View.GONE);
		bar.setProgress(0);
		bar.setVisibility(View.VISIBLE);
		// Removing first keeps a repeated call from starting a second chain, which would double
		// the step rate.
		this.removeCallbacks(mLoadingThread);
		this.post(mLoadingThread);
	}

	public void unLoading() {
		this.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
	}

	public void loadingFailed() {
		this.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
	}

	public void loadingSuccess() {
		this.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
	}

	public void setText(String txt) {
		if (!TextUtils.isEmpty(txt)) {
			mTextView.setText(txt);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setText(int txtId) {
		mTextView.setText(txtId);
		mTextView.setVisibility(View.VISIBLE);
	}

	public void showLeftIcon(Drawable drawable) {
		if( drawable != null ){
			mLeftimg.setImageDrawable(drawable);
			mLeftimg.setVisibility(View.VISIBLE);
		}
	}

	public void showLeftIcon(int resId) {
		if( resId != 0 ){
			mLeftimg.setImageResource(resId);
			mLeftimg.setVisibility(View.VISIBLE);
		}
	}

	public void setTextColor(int color){
		mTextView.setTextColor(color);
	}
	
	public void setTextSize(int size){
		mTextView.setTextSize(size);
	}
	
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabled restores the label and page index to their own colors, but only when
		// mEnableTxtColor is non-zero. Disabled paints both in mDisableTxtColor.
		if( enabled ){
          if( mEnableTxtColor != 0 ){
        	  mTextView.setTextColor(mEnableTxtColor);
        	  mPageIndex.setTextColor(mIndexColor);
          }
		}else{
			if( mDisableTxtColor != 0 ){
	        	  mTextView.setTextColor(mDisableTxtColor);
	        	  mPageIndex.setTextColor(mDisableTxtColor);
			}
		}
	}

	public void setPageIndex(String index) {
		showPageIndex();
		mPageIndex.setText(index);
	}

	public void hidePageIndex() {
		mPageIndex.setVisibility(View.INVISIBLE);
	}

	public void showPageIndex() {
		mPageIndex.setVisibility(View.VISIBLE);
	}

	/**
	 * NORMAL and DOING leave the button disabled, and DOING also starts the animation. DONE,
	 * FAILED and SUCCESS stop it and re-enable the button. Example: setStatus(DOING) hides the
	 * label, shows the bar at 0 and applies the disabled color.
	 */
	public void setStatus(int status) {
		switch (status) {
		case NORMAL:
			this.unLoading();
			setEnabled(false);
			break;
		case DOING:
			this.startLoading();
			setEnabled(false);
			break;
		case DONE:
			this.unLoading();
			setEnabled(true);
			break;
		case FAILED:
			this.unLoading();
			setEnabled(true);
			break;
		case SUCCESS:
			this.loadingSuccess();
			setEnabled(true);
			break;

		default:
			break;
		}

	}
}
