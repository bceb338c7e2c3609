/*
 * Base fragment that switches between a loading view and a network error view, which subclasses
 * supply through the init methods. Each show or hide call creates the views it needs on first use.
 * The error view's refresh button hides the error and shows loading again through reloadData.
 */
package com.prisavia.jalsalia.purchasenew;

import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;
import com.prisavia.jalsalia.util.Utils;

/**
 * 多个view类型的基本fragment
 */
public abstract class MultyBaseExceptionFragment extends BaseFragment {

    protected View mLoadingView;
    protected View mNetworkErrorView;
    protected View mRefreshBtn;
    protected ProgressWheel mProgressWheel;

    protected abstract View initLoadingView();
    protected abstract View initNetworkErrorView();
    protected abstract View initRefreshBtnView();

    /**
     * Subclasses can override this to fetch data; the base version only swaps the error view for
     * the loading view.
     */
    protected void reloadData() {
        hideNetworkError();
        showLoading();
    }

    public void showLoading() {
        if(mLoadingView == null) {
            mLoadingView = initLoadingView();
        }
        // The loading view must contain a ProgressWheel with id progress_wheel.
        if (mProgressWheel == null){
            mProgressWheel = (ProgressWheel) mLoadingView.findViewById(R.id.progress_wheel);
        }
        hideNetworkError();
        mProgressWheel.spin();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if(mLoadingView == null) {
            mLoadingView = initLoadingView();
        }
        if (mProgressWheel == null){
            mProgressWheel = (ProgressWheel) mLoadingView.findViewById(R.id.progress_wheel);
        }
        mProgressWheel.stopSpinning();
        mLoadingView.setVisibility(View.GONE);
    }

    public void showNetworkError() {
        // 2: network available, 1: network unavailable
        showNetworkError(Utils.isNetworkAvailable(getActivity()) ? 2 : 1);
    }
    public void hideNetworkError() {
        if(mNetworkErrorView == null) {
            mNetworkErrorView = initNetworkErrorView();
        }
        mNetworkErrorView.setVisibility(View.GONE);
    }

    public void showNetworkError(int failType) {
        if(mNetworkErrorView == null) {
            mNetworkErrorView = initNetworkErrorView();
        }
        mNetworkErrorView.setVisibility(View.VISIBLE);
        if(mRefreshBtn == null) {
            mRefreshBtn = initRefreshBtnView();
        }
        // The listener is set again on every call, replacing the previous one, so a tap always
        // goes to reloadData.
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

}
