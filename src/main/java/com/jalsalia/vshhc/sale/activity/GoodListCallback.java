/*
 * Receives a product page result for GiftListActivity, and isRefresh picks how the list is
 * finished afterwards. On success it clears isLoading, stops the indicators, hides the progress
 * dialog, redraws the list and shows goodItemTotal. On failure it shows a toast, clears the same
 * state and picks an error view from the status code.
 */
package com.jalsalia.vshhc.sale.activity;

import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.ToastUtils;

class GoodListCallback extends VipAPICallback {      //商品列表刷新数据
    final GiftListActivity activity;
    final boolean isRefresh;

    GoodListCallback(GiftListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(Object entry) {
        super.onSuccess(entry);

        // When productsLV is null, nothing here runs, and that includes clearing isLoading.
        if (activity.productsLV != null) {
            activity.isLoading = false;

            if (isRefresh) {
                activity.productsLV.setRefreshSucess();
            } else {
                activity.productsLV.stopRefresh();
            }
            activity.productsLV.stopLoadMore();

            activity.mTopView.setVisibility(View.VISIBLE);
            FLowerSupport.hideProgress(activity);

            // initGoodList runs after the redraw and shows the no-data view if the list is still
            // empty.
            activity.productListAdapter.notifyDataSetChanged();
            activity.initGoodList();
            if (activity.goodTotal != null) {
                activity.goodTotal.setText(String.valueOf(activity.goodListCacheBean.goodItemTotal));
            }

            // Only a refresh jumps back to the first row; appended pages keep the scroll position.
            if (isRefresh) {
                activity.productsLV.smoothScrollToPosition(0);
            }
        }

    }

    @Override
    public void onFailed(VipAPIStatus exceptionStatus) {
        super.onFailed(exceptionStatus);
        ToastUtils.showToast(exceptionStatus.getCode(), exceptionStatus.getMessage());
        FLowerSupport.hideProgress(activity);
        activity.isLoading = false;
        activity.productsLV.stopRefresh();
        activity.productsLV.stopLoadMore();

        // Code 103 always shows the general error view. Other codes show no-data only when nothing
        // is loaded yet, so earlier pages stay visible after a failed load-more.
        if (103 == exceptionStatus.getCode()) {
            activity.mLoadingLayout.showError();
            activity.mBackHome.setVisibility(View.GONE);
        } else {
            if (activity.goodListCacheBean.totalList == null || activity.goodListCacheBean.totalList.size() <= 0) {
                activity.mLoadingLayout.showNoDataError();
                activity.mTopView.setVisibility(View.GONE);
                activity.mBackHome.setVisibility(View.GONE);
            }
        }
    }
}
