package com.prisavia.jalsalia.ui.widget.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches one place of a screen between its data view and the loading, empty and error views:
 * the view shown takes the data view's place in its parent. Built with {@link Builder}; the
 * refresh listener is called when the error view is clicked.
 */
public class VaryViewHelper implements ICaseViewHelper {

    public static final int STATE_DATA = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_ERROR = 4;

    /**
     * The state shown now; the data view shows at first.
     */
    public int mState = STATE_DATA;

    private final View mDataView;
    private ViewGroup mParentView;
    private int mViewIndex;
    private ViewGroup.LayoutParams mParams;
    private View mCurrentView;

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    public VaryViewHelper(View dataView) {
        mDataView = dataView;
        mCurrentView = dataView;
    }

    private void init() {
        if (mParentView != null) {
            return;
        }
        mParams = mDataView.getLayoutParams();
        mParentView = (ViewGroup) mDataView.getParent();
        if (mParentView != null) {
            mViewIndex = mParentView.indexOfChild(mDataView);
        }
    }

    @Override
    public Context getContext() {
        return mDataView.getContext();
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    @Override
    public View getDataView() {
        return mDataView;
    }

    @Override
    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void showCaseLayout(int layoutId) {
        showCaseLayout(inflate(layoutId));
    }

    /**
     * Puts the view in the data view's place; a data view without a parent stays as it is.
     */
    @Override
    public void showCaseLayout(View view) {
        init();
        if (view == null || view == mCurrentView || mParentView == null) {
            return;
        }
        mCurrentView = view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mParentView.removeViewAt(mViewIndex);
        mParentView.addView(view, mViewIndex, mParams);
    }

    @Override
    public void restoreLayout() {
        showCaseLayout(mDataView);
    }

    public void showDataView() {
        restoreLayout();
        mState = STATE_DATA;
    }

    public void showLoadingView() {
        show(mLoadingView, STATE_LOADING);
    }

    public void showEmptyView() {
        show(mEmptyView, STATE_EMPTY);
    }

    public void showErrorView() {
        show(mErrorView, STATE_ERROR);
    }

    /**
     * A state without its view keeps what is shown.
     */
    private void show(View view, int state) {
        if (view != null) {
            showCaseLayout(view);
            mState = state;
        }
    }

    public static class Builder {
        private View mDataView;
        private View mLoadingView;
        private View mEmptyView;
        private View mErrorView;
        private int mErrorLayout;
        private int mLoadingLayout;
        private View.OnClickListener mRefreshListener;

        public Builder setDataView(View dataView) {
            mDataView = dataView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        /**
         * The layout is inflated with the data view's context when the helper is built.
         */
        public Builder setLoadingView(int loadingLayout) {
            mLoadingLayout = loadingLayout;
            return this;
        }

        public Builder setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            mErrorView = errorView;
            return this;
        }

        /**
         * The layout is inflated with the data view's context when the helper is built.
         */
        public Builder setErrorView(int errorLayout) {
            mErrorLayout = errorLayout;
            return this;
        }

        public Builder setRefreshListener(View.OnClickListener refreshListener) {
            mRefreshListener = refreshListener;
            return this;
        }

        public VaryViewHelper build() {
            VaryViewHelper helper = new VaryViewHelper(mDataView);
            helper.mLoadingView = mLoadingView;
            helper.mEmptyView = mEmptyView;
            helper.mErrorView = mErrorView;
            if (helper.mLoadingView == null && mLoadingLayout != 0) {
                helper.mLoadingView = helper.inflate(mLoadingLayout);
            }
            if (helper.mErrorView == null && mErrorLayout != 0) {
                helper.mErrorView = helper.inflate(mErrorLayout);
            }
            if (helper.mErrorView != null && mRefreshListener != null) {
                helper.mErrorView.setOnClickListener(mRefreshListener);
            }
            return helper;
        }
    }
}
