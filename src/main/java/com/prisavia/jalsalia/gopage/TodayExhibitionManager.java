/*
 * Loads and fills one schedule's goods list in pages of 15. When the schedule is on sale and
 * marked as the latest on-sale one, the same worker call also loads exhibition ads, and header ads
 * are placed before the goods. Item types: 0 is a product, 3 a footer ad list, 9 a single header
 * ad.
 */
package com.prisavia.jalsalia.gopage;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;
import com.jalsalia.sdk.middleware.service.GoodsService;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取某个场次的数据
 */
public class TodayExhibitionManager extends ExhibitionManager {

    private boolean isCurrentOnSale = false;

    public TodayExhibitionManager(Context context, TimeCountStatus status, ScheduleModel scheduleModel, boolean isPaged, boolean isCurrentOnSale, ManagerCallBack managerCallBack) {
        super(context, status, scheduleModel, isPaged, managerCallBack);
        this.isCurrentOnSale = isCurrentOnSale;
    }

    @Override
    @WorkerThread
    protected Object callMiddlewareInterface() throws Exception {
        // The ad load runs on the worker thread before the goods request, so the ad lists can be
        // filled before onPreProgressData reads them.
        if(mStatus == TimeCountStatus.ONSALE && isCurrentOnSale){
            GoPageAdManager.getInstance().loadExhibitionAd();
        }
        return GoodsService.getGoodsListByVirtualBrandId(mContext,
                mScheduleModel.getVirtual_brand_id(),
                mPage,
                15,
                PreferencesUtils.getUserToken());
    }

    @Override
    protected void onPreProgressData() {
        addPlaceholderData();
        if(mStatus == TimeCountStatus.ONSALE && isCurrentOnSale){
            addHeaderAd();
        }
    }

    @Override
    protected int onProgressData(List list) {
        // Each product becomes one type-0 item; the returned count is the number of products on
        // this page.
        ArrayList<ProductListGoPageEntity> productList = (ArrayList<ProductListGoPageEntity>) list;
        for (ProductListGoPageEntity product : productList) {
            GoPageItemData productData = new GoPageItemData();
            productData.setType(0);
            productData.setData(product);
            addItem(productData, false);
        }
        return productList.size();
    }

    @Override
    protected void onLoadFinished(boolean hasMore) {
        // While more pages remain, only the load-more row is added; the footer ad, next-slot link
        // and empty footer close the list on the last page.
        if (hasMore) {
            addLoadMoreView();
        } else {
            addFooterAd();
            addGoNext();
            addFooterEmpty();
        }
    }

    @Override
    protected void onLoadFinishedWithError() {
        // A failed load still shows the placeholder, an error row and the footer ad.
        addPlaceholderData();
        addException();
        addFooterAd();
    }

    protected void setAdvertData() {
    }

    private void addFooterAd() {
        // Adds one type-3 item carrying the whole ad list, and only when the list is not empty.
        List<AdvertiResult> ad = GoPageAdManager.getInstance().getFooterAds();
        if (ad != null && ad.size() > 0) {
            GoPageItemData footer = new GoPageItemData();
            footer.setType(3);
            footer.setData(ad);
            addItem(footer);
        }
    }

    private void addHeaderAd() {
        // Adds each header ad as its own type-9 item.
        List<AdvertiResult> secondList = GoPageAdManager.getInstance().getProductListAds();
        if (secondList != null && secondList.size() > 0){
            for(AdvertiResult advertiResult : secondList) {
                GoPageItemData header = new GoPageItemData();
                header.setType(9);
                header.setData(advertiResult);
                addItem(header, false);
            }
        }
    }

}
