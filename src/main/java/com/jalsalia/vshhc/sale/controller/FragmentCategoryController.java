/*
 * Drives a category product list: it loads a brand list first, then pages products from the
 * network under the current filter and sort conditions, and builds the adapter rows the fragment
 * shows. requestData starts a brand request, and both of its callbacks start a refreshing product
 * request, so brands are in place before the first page is built. Each product response is split
 * into rows of two products; for the category named "精选", one row of two followed brands is added
 * after each page. Filter changes go through ConditionCollector and trigger a refresh with a
 * progress dialog. mRequesting blocks overlapping product requests, and mCurrentPageIndex advances
 * only when a page returns products.
 */
package com.jalsalia.vshhc.sale.controller;

import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.network.params.ProductListParam;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.widget.SimpleProgressDialog;
import com.jalsalia.vshhc.sale.adapter.SubCategoryProductListAdapter;
import com.jalsalia.vshhc.sale.fragment.SubCategoryProductListFragment;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.Sort;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;
import com.jalsalia.vshhc.sale.subcategory.BrandCondition;
import com.jalsalia.vshhc.sale.subcategory.DiscountCondition;
import com.jalsalia.vshhc.sale.subcategory.PriceCondition;
import com.jalsalia.vshhc.sale.subcategory.SizeCondition;
import com.jalsalia.vshhc.sale.subcategory.SortType;
import com.jalsalia.vshhc.sale.subcategory.StockCondition;
import com.jalsalia.vshhc.sale.subcategory.StockType;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryController {
    final static String TAG = FragmentCategoryController.class.getSimpleName();
    final SubCategoryProductListFragment mFragment;
    /**
     * Set just before a product request is sent and cleared at the end of either callback; while
     * true, requestProductList returns at once, so a load-more or filter change made during a
     * request is dropped, not queued.
     */
    boolean mRequesting;
    /**
     * Stays true until a successful response brings no products; the fragment reads it through
     * showHasMoreView, and reset() sets it back to true.
     */
    boolean mHasMore;
    /**
     * One-based page number sent as the request start; set to 1 on refresh and raised after each
     * non-empty page, so it is always one past the last page loaded.
     */
    int mCurrentPageIndex;
    private ListViewState mListViewState;
    /**
     * Holds the total from the latest response that had goods; a response with no goods leaves the
     * previous value.
     */
    private int mGoodsTotalCount = 0;

    /**
     * The same list object is handed out by getAdapterList, so the callbacks clear and append to
     * the rows the adapter is showing before notifying the fragment.
     */
    final List<SubCategoryProductListAdapter.Model> mAdapterList;
    private ConditionCollector mConditionCollector;
    final ArrayList<BrandListModel> mBrandList;
    /**
     * Subset of mBrandList whose isUserFollowBrand is set, filled only when the third category
     * name is "精选"; pages read it two entries at a time.
     */
    final ArrayList<BrandListModel> mUserFollowBrandList;

    public FragmentCategoryController(SubCategoryProductListFragment fragment) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Paging starts at 1; parseBrandListModelByPageIndex returns null for an index of 0 or
        // below.
        mCurrentPageIndex = 1;
        mHasMore = true;
        mFragment = fragment;
        mAdapterList = new ArrayList<>();
        mConditionCollector = new ConditionCollector();
        mBrandList = new ArrayList<>();
        mUserFollowBrandList = new ArrayList<>();
    }

    /**
     * Only the brand request is started here; the first product page follows from its callbacks.
     */
    public void requestData() {
        requestBrandList();
    }

    /**
     * This public form never shows the progress dialog; filter changes use the private overload
     * with isTrigConditionChanged set to true.
     */
    public void requestProductList(final boolean isRefresh, final boolean needGlobalLoading) {
        requestProductList(isRefresh, false, needGlobalLoading);
    }

    private void requestProductList(final boolean isRefresh, final boolean isTrigConditionChanged, final boolean needGlobalLoading) {
        // A second call while one is in flight is ignored, including its isRefresh and flags.
        if (mRequesting) {
            return;
        }
        if (isRefresh) {
            mCurrentPageIndex = 1;
        }
        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        String sort = null;
        String sortId = "product_007_1";
        // checkoutCondition is true when price and discount are both default, so no sort is sent;
        // otherwise the JSON from getSortJsonString is sent.
        sort = checkoutCondition(mConditionCollector) ? null : getSortJsonString();
        String warehouse;
        warehouse = AppConfig.getWareHouse();
        String hasStock = null;
        // Stock filtering is sent as "1" only when the stock condition differs from its default;
        // otherwise the parameter stays null.
        hasStock = mConditionCollector.mStockCondition.isDefaultCondition() ? null : "1";
        String brandStoreSnWithComma = StringUtil.appendComma(mConditionCollector.mBrandCondition.getSelectedBrandSns());
        String sizeNameWithComma = StringUtil.appendComma(mConditionCollector.mSizeCondition.getSizeList());

        if (isTrigConditionChanged) {
            SimpleProgressDialog.show(mFragment.getActivity());
        }
        String exhibitionCateIdThreeLvl = mFragment.getThirdCategoryId();

        // The third-level category id takes precedence; the first-level id is sent only when the
        // third-level id is empty.
        String exhibitionCateIdOneLvl = null;
        if (TextUtils.isEmpty(exhibitionCateIdThreeLvl)) {
            exhibitionCateIdOneLvl = mFragment.getOneCategoryId();
        }
        // Set before the network call so any call made before the callback runs hits the guard
        // above.
        mRequesting = true;

        ProductListParam params = new ProductListParam();
        params.warehouse = warehouse;
        params.brandId = brandId;
        params.sortId = sortId;
        params.sort = sort;
        params.brandStoreSn = brandStoreSnWithComma;
        // start receives the page number (1, 2, 3 and so on), with a fixed limit of 20 products,
        // which makes up to 10 product rows per page.
        params.start = mCurrentPageIndex;
        params.limit = 20;
        params.exhibitionCateIdOne = exhibitionCateIdOneLvl;
        params.exhibitionCateIdThree = exhibitionCateIdThreeLvl;
        params.hasStock = hasStock;
        params.sizeName = sizeNameWithComma;

        ProductNetworks.getProductList(params, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The dialog is dismissed only on the path that showed it.
                if (isTrigConditionChanged) {
                    SimpleProgressDialog.dismiss();
                }
                if (needGlobalLoading) {
                    mFragment.stopLoading();
                }
                // On refresh the old rows are cleared only once a response arrives, so the
                // previous list stays visible while the request runs.
                if (isRefresh) {
                    if (isTrigConditionChanged) {
                        mFragment.refreshFinish();
                    } else {
                        mFragment.refreshSucessFinish();
                    }
                    mAdapterList.clear();
                } else {
                    mFragment.loadFinish();
                }
                if (result != null) {
                    List<SubCategoryProductListAdapter.Model> adapterModels = parseProductListModel((GoodListDetail) result);
                    SubCategoryProductListAdapter.Model brandModel = null;
                    // The brand row uses mCurrentPageIndex before it is raised below, so page 1
                    // gets followed brands 0 and 1, page 2 gets brands 2 and 3.
                    if ("精选".equals(mFragment.getThirdCategoryName())) {
                        brandModel = parseBrandListModelByPageIndex(mCurrentPageIndex);
                    }
                    // An empty page leaves the page index unchanged, sets mHasMore to false and
                    // drops the brand row as well.
                    if (adapterModels != null && adapterModels.size() > 0) {
                        mAdapterList.addAll(adapterModels);
                        if (brandModel != null) {
                            mAdapterList.add(brandModel);
                        }
                        mCurrentPageIndex++;
                        mHasMore = true;
                    } else {
                        mHasMore = false;
                    }
                    mFragment.invalidatePinnerLayout();
                }
                mFragment.notifyDataChanged();
                if (isRefresh) {
                    mFragment.scrollToTop();
                }
                // The back-to-top control is shown only while the list has rows.
                if (mAdapterList.size() > 0) {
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
                    mAdapterList.clear();
                } else {
                    mFragment.loadFinish();
                }
                mFragment.notifyDataChanged();
                if (isRefresh) {
                    mFragment.scrollToTop();
                }
                if (mAdapterList.size() > 0) {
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
     * With an empty brand id nothing happens: neither lists nor loading nor a product request,
     * although both brand lists are still cleared first.
     */
    public void requestBrandList() {
        mBrandList.clear();
        mUserFollowBrandList.clear();
        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        if (!TextUtils.isEmpty(brandId)) {
            String cateName = mFragment.getThirdCategoryName();
            String exhibitionCateIdThreeLvl = mFragment.getThirdCategoryId();
            String exhibitionCateIdOneLvl = mFragment.getOneCategoryId();
            // For "精选" only the first-level id is sent; for any other category only the
            // third-level id is sent.
            if ("精选".equals(cateName)) {
                exhibitionCateIdThreeLvl = null;
            } else {
                exhibitionCateIdOneLvl = null;
            }
            // Balanced by requestProductList(true, true), whose needGlobalLoading flag makes the
            // product callbacks call stopLoading.
            mFragment.startLoading();
            CategoryNetworks.getBrandListById(brandId, exhibitionCateIdOneLvl, exhibitionCateIdThreeLvl, false, new VipAPICallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        try {
                            // If the result is not a list of BrandListModel, the exception is
                            // printed, the brands added so far stay, and the product request still
                            // runs.
                            ArrayList<BrandListModel> rightBrandList = (ArrayList<BrandListModel>) object;
                            if (rightBrandList.size() > 0) {
                                boolean isJingXuan = "精选".equals(mFragment.getThirdCategoryName());
                                for (BrandListModel brandList : rightBrandList) {
                                    // Only brands accepted by Utils.legalBrand are kept in either
                                    // list.
                                    if (Utils.legalBrand(brandList)) {
                                        mBrandList.add(brandList);
                                        if (isJingXuan && brandList.isUserFollowBrand) {
                                            mUserFollowBrandList.add(brandList);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Both outcomes continue to a refreshing product request, so a brand failure
                    // still loads products, just without brand rows.
                    requestProductList(true, true);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    requestProductList(true, true);
                }
            });
        }
    }

    /**
     * Builds the brand row for a page only when enough followed brands exist for that page.
     * Example: page 2 needs at least 4 followed brands and gets indices 2 and 3; with 3 followed
     * brands, page 2 returns null and no brand row is added. Because the size check covers both
     * indices, a returned row always holds two brands.
     */
    final SubCategoryProductListAdapter.Model parseBrandListModelByPageIndex(int currentPageIndex) {
        SubCategoryProductListAdapter.Model adapterModel = null;

        if (currentPageIndex > 0) {

            ArrayList<BrandListModel> userFollowBrands = mUserFollowBrandList;
            if (userFollowBrands.size() >= currentPageIndex * 2) {
                adapterModel = new SubCategoryProductListAdapter.Model();
                adapterModel.type = SubCategoryProductListAdapter.TYPE_BRAND;
                List<BrandListModel> modelList = new ArrayList<>();
                int index = (currentPageIndex - 1) * 2;
                if (index < userFollowBrands.size()) {
                    modelList.add(userFollowBrands.get(index));
                }
                if (index + 1 < userFollowBrands.size()) {
                    modelList.add(userFollowBrands.get(index + 1));
                }
                adapterModel.object = modelList;
            }
        }
        return adapterModel;
    }

    /**
     * Groups goods into rows of two products each. Example: 5 goods give rows [0,1], [2,3] and
     * [4], so the last row can hold one item. Returns null when the response or its goods list is
     * null or empty, which the caller treats as no more pages.
     */
    final List<SubCategoryProductListAdapter.Model> parseProductListModel(GoodListDetail object) {
        List<SubCategoryProductListAdapter.Model> modelList = null;
        if (object != null && object.goodsDtoList != null && object.goodsDtoList.size() > 0) {
            mGoodsTotalCount = object.total;
            modelList = new ArrayList<>();
            List<GoodList> tmpListModel = null;
            for (int i = 0; i < object.goodsDtoList.size(); i++) {
                // A new row starts at every even index, so tmpListModel is set from the first item
                // onward.
                if (i % 2 == 0) {
                    SubCategoryProductListAdapter.Model adapterModel = new SubCategoryProductListAdapter.Model();
                    adapterModel.type = SubCategoryProductListAdapter.TYPE_PRODUCT;
                    tmpListModel = new ArrayList<>();
                    adapterModel.object = tmpListModel;
                    modelList.add(adapterModel);
                }
                if (tmpListModel != null) {
                    tmpListModel.add(object.goodsDtoList.get(i));
                }
            }
        }
        return modelList;
    }

    public List<SubCategoryProductListAdapter.Model> getAdapterList() {
        return mAdapterList;
    }

    /**
     * Empties the rows and resets paging and the saved list position; filter conditions and brand
     * lists are kept.
     */
    public void clear() {
        if (mAdapterList != null) {
            mAdapterList.clear();
        }
        reset();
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

    public List<String> getSelectedBrandSns() {
        return mConditionCollector.mBrandCondition.getSelectedBrandSns();
    }

    public List<String> getSelectedSizeList() {
        return mConditionCollector.mSizeCondition.getSizeList();
    }

    public boolean sizeDefaultCondition() {
        return mConditionCollector.mSizeCondition.isDefaultCondition();
    }

    public boolean hasStockDefaultCondition() {
        return mConditionCollector.mStockCondition.isDefaultCondition();
    }

    public int getGoodsTotalCount() {
        return mGoodsTotalCount;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Estimates how many products lie above a count of visible rows, with two products per row.
     * Outside "精选", 5 rows give 10. For "精选", a full page is 10 product rows plus one brand row,
     * so every 11 rows hold two brands; the brand count is capped by the followed brands. Example:
     * 23 rows with 3 followed brands give brandCnt 4, deltaNum 3 and position 43.
     */
    public int getCurrentPositionByVisibleCount(int visibleCount) {
        int position = 0;
        if (mAdapterList != null) {
            int compareCnt = Math.min(visibleCount, mAdapterList.size());
            if (!"精选".equals(mFragment.getThirdCategoryName())) {
                position = 2 * compareCnt;
            } else {
                int userFollowBrandSize = mUserFollowBrandList.size();
                int brandCnt = 2 * (compareCnt / 11);
                int deltaNum = Math.min(brandCnt, userFollowBrandSize);
                position = 2 * compareCnt - deltaNum;
            }
        }
        return position;
    }

    public void onSavedListViewInstanceState(ListView listView) {
        // The state object is created on first save; reset() zeroes its position but keeps the
        // object.
        if (mListViewState == null) {
            mListViewState = new ListViewState();
        }
        // The first visible row is saved, since in touch mode usually nothing is selected.
        mListViewState.position = listView.getFirstVisiblePosition();
    }

    /**
     * Holds the first visible row position from onSavedListViewInstanceState for the fragment to
     * read back through getListViewState.
     */
    public static class ListViewState {
        public int position;

        public ListViewState() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }

    public ListViewState getListViewState() {
        return mListViewState;
    }

    /**
     * Changing the price order resets the discount condition to its default before refreshing.
     */
    public void onChangedPriceType() {
        mConditionCollector.mPriceCondition.onChanged();
        mConditionCollector.mDiscountCondition.setDefault();
        onTrigFilterConditionChanged();
    }

    /**
     * Changing the discount order resets the price condition to its default before refreshing.
     */
    public void onChangedDiscountType() {
        mConditionCollector.mDiscountCondition.onChanged();
        mConditionCollector.mPriceCondition.setDefault();
        onTrigFilterConditionChanged();
    }

    public void onChangedHasGoodsType() {
        mConditionCollector.mStockCondition.onChanged();
        onTrigFilterConditionChanged();
    }

    /**
     * Replaces the brand selection; a null or empty list leaves it cleared.
     */
    public void setBrandChangedAndNotify(List<String> instanceSnList) {
        mConditionCollector.mBrandCondition.clear();
        if (instanceSnList != null && instanceSnList.size() > 0) {
            mConditionCollector.mBrandCondition.addAll(instanceSnList);
        }
        onTrigFilterConditionChanged();
    }

    public void setSizeChangedAndNotify(List<String> sizeList) {
        mConditionCollector.mSizeCondition.clear();
        if (sizeList != null && sizeList.size() > 0) {
            mConditionCollector.mSizeCondition.addAll(sizeList);
        }
        onTrigFilterConditionChanged();
    }

    /**
     * Stock and sizes are updated together so only one refresh request is sent.
     */
    public void setSizeAndStockChanged(List<String> sizeList, boolean hasStock) {
        mConditionCollector.mStockCondition.setStockType(hasStock);
        mConditionCollector.mSizeCondition.clear();
        if (sizeList != null && sizeList.size() > 0) {
            mConditionCollector.mSizeCondition.addAll(sizeList);
        }
        onTrigFilterConditionChanged();
    }

    private void reset() {
        mCurrentPageIndex = 1;
        mHasMore = true;
        if (mListViewState != null) {
            mListViewState.position = 0;
        }
    }

    /**
     * Refreshes with the progress dialog and without the full-screen loading; the new condition is
     * already stored even if the guard drops this request.
     */
    private void onTrigFilterConditionChanged() {
        requestProductList(true, true, false);
    }

    /**
     * Maps each sort type to "asc" or "desc"; other types leave the field null, and Gson omits
     * null fields by default, so unset orders are absent from the JSON.
     */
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
        return new Gson().toJson(sort);
    }


    /**
     * Returns true only when price and discount are both at their defaults, meaning there is
     * nothing to sort by.
     */
    private boolean checkoutCondition(ConditionCollector conditionCollector) {
        boolean empty = true;
        if (!conditionCollector.mPriceCondition.isDefaultCondition()) {
            empty = false;
        }
        if (!conditionCollector.mDiscountCondition.isDefaultCondition()) {
            empty = false;
        }
        return empty;
    }

    public ArrayList<BrandListModel> getBrandList() {
        return mBrandList;
    }

    /**
     * Groups the five filter and sort conditions; created once per controller and never replaced,
     * so changes only mutate these objects.
     */
    static class ConditionCollector {
        PriceCondition mPriceCondition;
        DiscountCondition mDiscountCondition;
        StockCondition mStockCondition;
        BrandCondition mBrandCondition;
        SizeCondition mSizeCondition;

        ConditionCollector() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            mPriceCondition = new PriceCondition();
            mDiscountCondition = new DiscountCondition();
            mStockCondition = new StockCondition();
            mBrandCondition = new BrandCondition();
            mSizeCondition = new SizeCondition();
        }
    }
}
