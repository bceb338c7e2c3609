/*
 * Forwards every scroll change of a web view, with the new and old horizontal and vertical
 * offsets, to at most one listener set through setOnCustomScroolChangeListener.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports each scroll to a listener.
 */
public class ScrollWebView extends WebView {

	public interface ScrollInterface {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollInterface mScrollInterface;

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a listener, the scroll is handled by the web view alone.
		if (mScrollInterface != null) {
			mScrollInterface.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
