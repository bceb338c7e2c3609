/*
 * Embeds a long product image at its URL for PRODUCT_LONG, with zoom turned off. A tap opens the
 * zoomable LongImageActivity flow with the same URL.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.subscaleview.VipLoadingLongScaleImageView;

public class LongImagePanelLayout extends LinearLayout implements View.OnClickListener {
	protected VipLoadingLongScaleImageView mLongImage;
    /**
     * Holds the built URL after loadImage. The click listener is only attached in loadImage, so
     * onClick never sees the empty default.
     */
    protected String url = "";

	public LongImagePanelLayout(Context context) {
		this(context, null);
	}

	public LongImagePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LongImagePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		inflate(context, R.layout.pur_layout_panel_longimage, this);
		mLongImage = (VipLoadingLongScaleImageView) findViewById(R.id.detail_long_image);
		// Zoom is off inside the panel; the full-screen view enables it.
		mLongImage.setIsZoomEnabled(false);
	}

	protected void loadImage(String url) {
		// For example, on Wi-Fi with a 1080-pixel screen, "a/b.jpg" becomes
		// "a/b_1080x6000_90.jpg".
		String realUrl = ImageUrlUtility.buildUrl(url, IImageType.PRODUCT_LONG,getContext());
		this.url = realUrl;
		mLongImage.setOnImageClickListener(this);
		mLongImage.loadData(realUrl);
	}

	@Override
	public void onClick(View v) {
		// The built URL is passed on. It already carries a size token, so buildUrl would return it
		// unchanged.
		ProductDetailCreator.getProductDetailFlow().toLongImage(getContext(),url);
	}

	/**
	 * After this call mLongImage is null, and a repeated clear does nothing.
	 */
	public void clear() {
		if (mLongImage != null) {
			mLongImage.clear();
			mLongImage = null;
		}
	}

}
