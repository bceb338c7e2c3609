/*
 * Loads a paged product list for a size-category screen and pushes the results into its fragment.
 * requestProductList builds a ProductListParam from the cached brand id, the fragment's category
 * id and size type, and the current sort and stock filters, then sends it through ProductNetworks.
 * Both callbacks finish the fragment's loading and refresh views, hand it the accumulated list and
 * clear the in-flight flag. Filter changes arrive through the onChanged methods, which keep price
 * and discount sorting from both being active and reload from page one. The nested
 * ConditionCollector holds the filter state read when building requests and by the getters.
 */
package com.jalsalia.vshhc.sale.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.network.params.ProductListParam;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;
import com.jalsalia.vshhc.sale.fragment.SizeCategoryListFragment;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.Sort;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;
import com.jalsalia.vshhc.sale.subcategory.DiscountCondition;
import com.jalsalia.vshhc.sale.subcategory.PriceCondition;
import com.jalsalia.vshhc.sale.subcategory.SortType;
import com.jalsalia.vshhc.sale.subcategory.StockCondition;
import com.jalsalia.vshhc.sale.subcategory.StockType;

import java.util.ArrayList;
import java.util.List;

public class CategoryController {
    final static String TAG = FragmentCategoryController.class.getSimpleName();
    /**
     * In-flight guard: set just before the network call and cleared in both callbacks and in the
     * empty-brand early return, so a call made while a request is pending is dropped rather than
     * queued.
     */
    boolean mRequesting;
    /**
     * Updated only by a non-empty page, so an empty response keeps the previous total.
     */
    private int mGoodsTotalCount = 0;

    /**
     * One-based page number sent as param.start; reset to 1 on refresh and advanced only after a
     * non-empty page is appended, so an empty, null or failed response requests the same page
     * again next time.
     */
    int mCurrentPageIndex = 1;
    /**
     * Cleared only when a successful response brings no items; a failed request leaves it
     * unchanged.
     */
    boolean mHasMore = true;
    /**
     * Items from every loaded page, passed by reference to the fragment on each setData call.
     */
    List<GoodList> datas = new ArrayList<GoodList>();
    final SizeCategoryListFragment mFragment;
    private ConditionCollector mConditionCollector;

    public CategoryController(SizeCategoryListFragment fragment) {
        mFragment = fragment;
        mConditionCollector = new ConditionCollector();
    }

    public int getGoodsTotal() {
        return mGoodsTotalCount;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public List<GoodList> getDatas() {
        return datas;
    }

    /**
     * Clamps the visible count to the number of loaded items, e.g. 30 visible with 20 loaded gives
     * 20.
     */
    public int getCurrentPositionByVisibleCount(int visibleCount) {
        return null == datas ? 0 : Math.min(visibleCount, datas.size());
    }

    /**
     * Entry point for pull-to-refresh and load-more; it never flags a filter change, so no
     * progress dialog is shown.
     */
    public void requestProductList(boolean isRefresh, boolean showLoadingCover) {
        requestProductList(isRefresh, false, showLoadingCover);
    }

    /**
     * isRefresh restarts at page one and replaces the list; isTrigConditionChanged shows a
     * progress dialog and picks refreshFinish over refreshSucessFinish; needGlobalLoading wraps
     * the call in startLoading and stopLoading.
     */
    private void requestProductList(final boolean isRefresh, final boolean isTrigConditionChanged, final boolean needGlobalLoading) {
        if (mRequesting) {
            return;
        }
        if (isRefresh) {
            mCurrentPageIndex = 1;
        }
        final String brandId = BrandIDCacheManager.getInstance().getBrandId();
        final String sortId = "product_007_1";
        String sortString = null;
        // Sort JSON is sent only when price or discount sorting is non-default; otherwise
        // param.sort stays null.
        if (!checkoutCondition(mConditionCollector)) {
            sortString = getSortJsonString();
        }
        String hasStock = null;
        // Any non-default stock condition sends hasStock as "1"; the default sends null.
        if (!mConditionCollector.mStockCondition.isDefaultCondition()) {
            hasStock = "1";
        }
        if (isTrigConditionChanged) {
            SimpleProgressDialog.show(mFragment.getActivity());
        }
        String exhibitionCateIdOne = null;
        String exhibitionCateIdThree = null;
        // The category id goes into exactly one of the two exhibition fields, chosen by
        // isJingxuanCategory; the other stays null.
        if (mFragment.isJingxuanCategory()) {
            exhibitionCateIdOne = mFragment.getThirdCategoryId();
        } else {
            exhibitionCateIdThree = mFragment.getThirdCategoryId();
        }
        String sizetype = mFragment.getSizetype();

        mRequesting = true;
        ProductListParam param = new ProductListParam();
        param.warehouse = AppConfig.getWareHouse();
        param.brandId = brandId;
        if (TextUtils.isEmpty(param.brandId)) {
            // no request is sent, so release the request lock and the dialog
            mRequesting = false;
            if (isTrigConditionChanged) {
                SimpleProgressDialog.dismiss();
            }
            return;
        }
        param.sortId = sortId;
        param.sort = sortString;
        param.start = mCurrentPageIndex;
        // Pages hold 20 items, and start carries the page number, not an item offset.
        param.limit = 20;
        param.exhibitionCateIdOne = exhibitionCateIdOne;
        param.exhibitionCateIdThree = exhibitionCateIdThree;
        param.hasStock = hasStock;
        param.sizeType = sizetype;

        if (needGlobalLoading) {
            mFragment.startLoading();
        }
        ProductNetworks.getProductList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (isTrigConditionChanged) {
                    SimpleProgressDialog.dismiss();
                }
                if (needGlobalLoading) {
                    mFragment.stopLoading();
                }
                if (isRefresh) {
                    if (isTrigConditionChanged) {
                        mFragment.refreshFinish();
                    } else {
                        mFragment.refreshSucessFinish();
                    }
                    // The old list is cleared only once the response arrives, so its items stay on
                    // screen while the refresh is loading.
                    datas.clear();
                } else {
                    mFragment.loadFinish();
                }
                // A null payload leaves the page index and mHasMore as they were but still
                // refreshes the fragment below.
                if (null != data) {
                    List<GoodList> newData = parseProductListModel((GoodListDetail) data);
                    if (newData != null && newData.size() > 0) {
                        mCurrentPageIndex ++;
                        mHasMore = true;
                        datas.addAll(newData);
                    } else {
                        mHasMore = false;
                    }
                    mFragment.invalidatePinnerLayout();
                }
                mFragment.setData(datas);
                if (isRefresh) {
                    mFragment.scrollToTop();
                }
                if (datas.size() > 0) {
                    mFragment.setBack2TopLayoutVisible(true);
                } else {
                    mFragment.setBack2TopLayoutVisible(false);
                }
                mFragment.showHasMoreView(mHasMore);
                mRequesting = false;
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                if (isTrigConditionChanged) {
                    SimpleProgressDialog.dismiss();
                }
                if (needGlobalLoading) {
                    mFragment.stopLoading();
                }
                if (isRefresh) {
                    if (isTrigConditionChanged) {
                        mFragment.refreshFinish();
                    } else {
                        mFragment.refreshSucessFinish();
                    }
                    // A failed refresh also empties the list, while a failed load-more keeps the
                    // pages already loaded.
                    datas.clear();
                } else {
                    mFragment.loadFinish();
                }
                mFragment.setData(datas);
                if (isRefresh) {
                    mFragment.scrollToTop();
                }
                if (datas.size() > 0) {
                    mFragment.setBack2TopLayoutVisible(true);
                } else {
                    mFragment.setBack2TopLayoutVisible(false);
                }
                mFragment.showHasMoreView(mHasMore);
                mRequesting = false;
            }
        });
    }

    /**
     * Returns null when the model is null or its list is empty, which the success callback treats
     * as no more pages.
     */
    final List<GoodList> parseProductListModel(GoodListDetail model) {
        List<GoodList> data = null;
        if (null != model) {
            if (model.goodsDtoList != null && model.goodsDtoList.size() > 0) {
                mGoodsTotalCount = model.total;
                data = model.goodsDtoList;
            }
        }
        return data;
    }

    /**
     * Choosing price sorting resets discount sorting to default, then reloads from page one with
     * the progress dialog.
     */
    public void onChangedPriceType() {
        mConditionCollector.mPriceCondition.onChanged();
        mConditionCollector.mDiscountCondition.setDefault();
        onTrigFilterConditionChanged();
    }

    /**
     * Mirror of the price change: discount sorting resets price sorting to default before
     * reloading.
     */
    public void onChangedDiscountType() {
        mConditionCollector.mDiscountCondition.onChanged();
        mConditionCollector.mPriceCondition.setDefault();
        onTrigFilterConditionChanged();
    }

    /**
     * The stock filter is independent of both sort conditions, so neither is reset here.
     */
    public void onChangedHasGoodsType() {
        mConditionCollector.mStockCondition.onChanged();
        onTrigFilterConditionChanged();
    }

    /**
     * The condition objects are already changed when this runs, so if a request is in flight the
     * new filter is stored but this reload is dropped by the mRequesting guard.
     */
    private void onTrigFilterConditionChanged() {
        requestProductList(true, true, false);
    }

    private String getSortJsonString() {
        Sort sort = new Sort();
        switch (mConditionCollector.mPriceCondition.getSortType()) {
            case UP:
                sort.merchandise_jalsalia_price = "asc";
                break;
            case DOWN:
                sort.merchandise_jalsalia_price = "desc";
                break;
            default:
                break;
        }
        // The two switches run independently; with both set, the JSON carries both fields.
        switch (mConditionCollector.mDiscountCondition.getSortType()) {
            case UP:
                sort.merchandise_agio = "asc";
                break;
            case DOWN:
                sort.merchandise_agio = "desc";
                break;
            default:
                break;
        }
        // Gson omits null fields by default, so only the sort that was set is sent, for example
        // price UP gives {"merchandise_jalsalia_price":"asc"} when no other field is set.
        Gson gson = new Gson();
        return gson.toJson(sort);
    }

    public SortType getPriceType() {
        return mConditionCollector.mPriceCondition.getSortType();
    }

    public SortType getDiscontType() {
        return mConditionCollector.mDiscountCondition.getSortType();
    }

    public StockType getHasGoodsType() {
        return mConditionCollector.mStockCondition.getStockType();
    }

    /**
     * 如果其中一个非default，则返回false
     */
    private boolean checkoutCondition(ConditionCollector conditionCollector) {
        return conditionCollector.mPriceCondition.isDefaultCondition()
                && conditionCollector.mDiscountCondition.isDefaultCondition();
    }

    /**
     * Holds the price, discount and stock conditions, created once per controller and mutated in
     * place by the onChanged methods.
     */
    static class ConditionCollector {
        PriceCondition mPriceCondition;
        DiscountCondition mDiscountCondition;
        StockCondition mStockCondition;

        ConditionCollector() {
            mPriceCondition = new PriceCondition();
            mDiscountCondition = new DiscountCondition();
            mStockCondition = new StockCondition();
        }
    }
}
