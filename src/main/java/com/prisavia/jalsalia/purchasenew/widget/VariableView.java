/*
 * Keeps optional loading, error and empty views for one content view and swaps them in through an
 * OverlapViewHelper built around that view. showDataView asks the helper to restore the content.
 * Each state view must be set before its show method is called, either directly or by a layout id
 * inflated through the helper; otherwise the show method only logs an error.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.prisavia.jalsalia.support.viewhelper.OverlapViewHelper;
import com.prisavia.jalsalia.util.log.LogCat;

/**
 * 一个可以显示不同状态的View
 */
public class VariableView {

	private View mLoadingView;
	private View mErrorView;
	private View mEmptyView;

	private OverlapViewHelper mViewHelper;

	public VariableView(@NonNull View view) {
		mViewHelper = new OverlapViewHelper(view);
	}

	public void setEmptyView(@LayoutRes int layout) {
		setEmptyView(mViewHelper.inflate(layout));
	}

	public void setEmptyView(@NonNull View view) {
		mEmptyView = view;
	}

	/**
	 * Stores the view without attaching any retry listener.
	 */
	public void setErrorView(@NonNull View errorView) {
		mErrorView = errorView;
	}

	public void setErrorView(@LayoutRes int layout, @IdRes int retry, View.OnClickListener listener) {
		setErrorView(mViewHelper.inflate(layout), retry, listener);
	}


	/**
	 * The listener is attached only if the error view contains the given retry id; otherwise the
	 * view is stored without one.
	 */
	public void setErrorView(@NonNull View view, @IdRes int retry, @NonNull View.OnClickListener listener) {
		mErrorView = view;
		View retryView = mErrorView.findViewById(retry);
		if (retryView != null) {
			retryView.setOnClickListener(listener);
		}
	}

	public void setLoadingView(@LayoutRes int layout) {
		setLoadingView(mViewHelper.inflate(layout));
	}

	public void setLoadingView(@NonNull View view) {
		mLoadingView = view;
	}

	public void showLoadingView() {
		if (mLoadingView == null) {
			LogCat.e(VariableView.class.getName(), "Loading view is not setted.");
		} else {
			mViewHelper.showCaseLayout(mLoadingView);
		}
	}

	public void showErrorView() {
		if (mErrorView == null) {
			LogCat.e(VariableView.class.getName(), "Error view is not setted.");
		} else {
			mViewHelper.showCaseLayout(mErrorView);
		}
	}

	public void showEmptyView() {
		if (mEmptyView == null) {
			LogCat.e(VariableView.class.getName(), "Empty view is not setted.");
		} else {
			mViewHelper.showCaseLayout(mEmptyView);
		}
	}

	public void showDataView() {
		mViewHelper.restoreLayout();
	}
}
