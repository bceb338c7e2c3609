/*
 * Handles the gift recommendation response for GiftListActivity and writes straight into its
 * fields. A non-empty brand id sets the header tip if one is given, is stored as the url of a
 * SalesADDataItem passed to goodListCacheBean.setPriceListCacheBean, and then leads to the adapter
 * being built and the first page requested under a progress dialog. A null response, an empty
 * brand id or a failed call each show the no-data error and hide the back-home button.
 */
package com.jalsalia.vshhc.sale.activity;

import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.base.network.results.GiftRecommendInfo;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.sale.adapter.ProductListAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

class GiftRecommendCallback extends VipAPICallback {       //奖品推荐数据
    final GiftListActivity activity;

    GiftRecommendCallback(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object responseData) {
        super.onSuccess(responseData);

        if (responseData != null) {
            GiftRecommendInfo result = (GiftRecommendInfo) responseData;
            String brandId = result.brandId;
            if (!TextUtils.isEmpty(brandId)) {
                if (!TextUtils.isEmpty(result.tip)) {
                    activity.mHeadTip.setText(result.tip);
                }

                SalesADDataItem dataItem = new SalesADDataItem();
                dataItem.url = result.brandId;//id需要赋值给url字段
                activity.goodListCacheBean.setPriceListCacheBean(dataItem);

                // The adapter and the page request are made only when setPriceListCacheBean left
                // priceCacheBean non-null.
                if (activity.goodListCacheBean.priceCacheBean != null) {
                    // The adapter is given goodListCacheBean.totalList, which GoodListCallback
                    // later redraws with notifyDataSetChanged.
                    activity.productListAdapter = new ProductListAdapter(activity, activity.goodListCacheBean.totalList, activity.goodListCacheBean.getShareModel(), activity.goodListCacheBean.priceCacheBean.zone_id, activity.goodListCacheBean.param, 0);
                    activity.productsLV.setAdapter(activity.productListAdapter);
                    if (activity.goodListCacheBean.priceCacheBean.url != null) {
                        FLowerSupport.showProgress(activity);
                        // The first page is requested as a non-refresh, so GoodListCallback calls
                        // stopRefresh and does not scroll to the top.
                        activity.requestGoodList(false);
                    }
                }
            } else {
                activity.mLoadingLayout.showNoDataError();
                activity.mBackHome.setVisibility(View.GONE);
            }
        } else {
            activity.mLoadingLayout.showNoDataError();
            activity.mBackHome.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailed(VipAPIStatus exceptionStatus) {
        super.onFailed(exceptionStatus);
        activity.mLoadingLayout.showNoDataError();
        activity.mBackHome.setVisibility(View.GONE);
    }
}
