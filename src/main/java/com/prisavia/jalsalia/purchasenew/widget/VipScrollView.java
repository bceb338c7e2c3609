/*
 * Passes every change of its vertical scroll offset to one listener that may be set at any time,
 * so another view can follow the scroll.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The upper screen of a VipScrollViewGroup: a scroll view that reports its vertical position.
 */
public class VipScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public VipScrollView(Context context) {
		super(context);
	}

	public VipScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VipScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	/**
	 * Runs after ScrollView has handled the change; only the new top offset t goes on, and with no
	 * listener set the scroll is simply not reported.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}
}
