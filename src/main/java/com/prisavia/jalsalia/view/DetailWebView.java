package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view that shows a product's HTML description. The page gets an empty margin above and
 * below (the top bar drawn over it and the offsets set by the caller).
 */
public class DetailWebView extends BaseWebView {

	private int mType;
	private int mTopOffset;
	private int mBottomOffset;

	public DetailWebView(Context context) {
		super(context);
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Keeps room for a bar of the given height (in pixels) over the page, plus a gap. */
	public void initTopBar(int topBarHeight, int gap) {
		float density = getResources().getDisplayMetrics().density;
		mTopOffset = (int) ((topBarHeight / density) + gap);
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	/** Margins, in CSS pixels, above and below the page. */
	public void setVerticalOffset(int top, int bottom) {
		mTopOffset = top;
		mBottomOffset = bottom;
	}

	public void loadDetail(String brandId, String productId, String html) {
		setData(brandId, productId, html);
	}

	public void setData(String brandId, String productId, String html) {
		String page = "<html><head><meta charset=\"utf-8\"/></head><body style=\"margin:" + mTopOffset + "px 0 "
				+ mBottomOffset + "px 0\">" + (html == null ? "" : html) + "</body></html>";
		loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}
}
