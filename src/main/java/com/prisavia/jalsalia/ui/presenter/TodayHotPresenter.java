/*
 * Extends the product-list presenter for a ranked hot list: it first fetches an advertisement,
 * then refreshes, and alongside the plain product list builds variableDataList, a view-ready
 * sequence of typed entries. Refreshed pages put the ad first and show their first three products
 * in linear style; every product entry carries a running 1-based rank.
 */
package com.prisavia.jalsalia.ui.presenter;

import android.content.Context;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.api.service.AdManager;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import java.util.ArrayList;
import java.util.List;

public class TodayHotPresenter extends ProductListPresenterImp {

    public static final int TYPE_PRODUCT_GRID = 0;
    public static final int TYPE_PRODUCT_LINEAR = 1;
    public static final int TYPE_PRODUCT_AD = 2;

    public TodayHotPresenter(Context context, ProductListViewCallback viewCallback) {
        super(context, viewCallback);
    }

    /**
     * First advertisement from loadInit, or null when none arrived; inserted only on refresh.
     */
    AdvertisementItem advert;
    public List<HotData> variableDataList = new ArrayList<HotData>();

    @Override
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void setRequestParamProvider(RequestParamProvider provider) {
        this.mParamProvider = provider;
    }

    public void loadInit() {
        String positionId = "989";
        // Refresh runs whether or not the ad request succeeds, so the list never waits on a
        // missing ad.
        AdManager.loadAd(positionId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                List<AdvertisementItem> mList = (List<AdvertisementItem>) data;
                if (mList != null && mList.size() > 0) {
                    advert = mList.get(0);
                }
                loadRefresh();
            }

            @Override
            public void onFailed(VipAPIStatus data) {
                loadRefresh();
            }
        });
    }

    @Override
    protected void clearData() {
        super.clearData();
        // Keeps variableDataList in step with mProductList when a refresh replaces the items.
        variableDataList.clear();
    }

    public class HotData extends VariableData {
        public int rank;

        public HotData(int type, Object data) {
            super(type, data);
        }
    }

    @Override
    protected void addData(boolean isFresh, List<ProductListEntity> dataList) {
        // Read before super.addData appends, so ranks continue across pages: after 20 items the
        // next page starts at rank 21, and after a refresh it starts at 1.
        int startRank = mProductList.size();
        super.addData(isFresh, dataList);
        int startPrifixCount = 3;
        if (isFresh && advert != null) {
            // The ad entry has no rank set, so product ranks are unaffected by it.
            HotData adData = new HotData(TYPE_PRODUCT_AD, advert);
            variableDataList.add(adData);
        }

        for (int i = 0; i < dataList.size(); i++) {
            ProductListEntity productEntity = dataList.get(i);
            int itemType = TYPE_PRODUCT_GRID;

            // 前3个用不同的样式
            if (isFresh && i < startPrifixCount) {
                itemType = TYPE_PRODUCT_LINEAR;
            }
            HotData hotData = new HotData(itemType, productEntity);
            hotData.rank = 1 + startRank + i;
            variableDataList.add(hotData);
        }
    }
}
