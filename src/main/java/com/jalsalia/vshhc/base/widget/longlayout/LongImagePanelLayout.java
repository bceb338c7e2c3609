/*
 * Hosts a single zoomable long-image view, inflated from a layout, and passes load, recycle and
 * clear calls on to it. loadImage turns the given address into a full URL with UrlAnalyzeUtil and
 * keeps it in url. It then makes this panel the image's click listener and starts the load. After
 * clear the child reference is null: recycle and clear then do nothing, and loadImage must not be
 * called again.
 */
package com.jalsalia.vshhc.base.widget.longlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.UrlAnalyzeUtil;

/**
 * 长图界面
 * 
 * 
 */
public class LongImagePanelLayout extends LinearLayout implements View.OnClickListener {
	protected VipLoadingLongScaleImageView mLongImage;
	protected String url = "";

	public LongImagePanelLayout(Context context) {
		this(context, null);
	}

	public LongImagePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LongImagePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.layout_panel_longimage, this);
		mLongImage = (VipLoadingLongScaleImageView) findViewById(R.id.detail_long_image);
		// The child keeps this flag and applies zoom only once an image file is actually set.
		mLongImage.setIsZoomEnabled(true);
	}

	public void loadImage(String longImageUrl) {
		final String originUrl = UrlAnalyzeUtil.buildUrl(longImageUrl, getContext());
		url = originUrl;
		mLongImage.setOnImageClickListener(this);
		mLongImage.loadData(originUrl);
	}

	@Override
	public void onClick(View v) {
	}

	public void recycle() {
		if (null != mLongImage) {
			mLongImage.recycle();
		}
	}

	public void clear() {
		if (null != mLongImage) {
			mLongImage.clear();
			mLongImage = null;
		}
	}

}
