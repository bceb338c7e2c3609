/*
 * Wraps a pull-to-refresh frame with a classic header and acts as its own refresh handler. Every
 * constructor calls initViews, which installs the header, registers it for UI updates, sets this
 * layout as the PtrHandler and tunes the pull distances. checkCanDoRefresh decides whether a pull
 * may start, and onRefreshBegin passes the start to the registered listener. setRefreshing lets
 * code start or end a refresh.
 */
package com.prisavia.jalsalia.ui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrLayout extends PtrFrameLayout implements PtrHandler {
	OnRefreshListener mRefreshListener;

	public PtrLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		PullToRefreshHeader mPtrClassicHeader = new PullToRefreshHeader(getContext());
		setHeaderView(mPtrClassicHeader);
		addPtrUIHandler(mPtrClassicHeader);
		setPtrHandler(this);

		// Measures the header with a zero spec before layout so that getMeasuredHeight has a value
		// for the ratio below.
		mPtrClassicHeader.measure(0, 0);
		int offset = Utils.dip2px(getContext(), 60.0f);
		// Guard against a header that has not been measured yet
		float ratio = (float) offset / (mPtrClassicHeader.getMeasuredHeight() == 0 ? 1 : mPtrClassicHeader.getMeasuredHeight());
		// The ratio times the header height equals offset, so the refresh distance is always
		// offset. Example: offset 120 and header 80 give a ratio of 1.5, and 1.5 × 80 = 120.
		setRatioOfHeaderHeightToRefresh(ratio);
		// While loading, the header is held at the same distance that triggers the refresh.
		setOffsetToKeepHeaderWhileLoading(offset);
		setResistance(2.5f);
		// Horizontal drags do not start a pull, so horizontally scrolling children keep their
		// gestures.
		disableWhenHorizontalMove(true);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setRefreshing(boolean forRefreshing) {
		if (forRefreshing) {
			autoRefresh();
		} else {
			refreshComplete();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// For this WebView type, a pull is allowed only when the web content is scrolled to the
		// top (getWebScrollY of 0 or less).
		if (content instanceof WebView) {
			WebView webView = (WebView) content;
			return webView.getWebScrollY() <= 0;
		} else {
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// With no listener, the refresh still begins but nobody is told, and only
		// setRefreshing(false) ends it.
		if (mRefreshListener != null)
			mRefreshListener.onRefresh();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
