/*
 * Shows a paged, two-column list of goods for one brand, brand store or sale activity, with
 * pull-to-refresh, load-more and a header banner. onCreate copies the launch extra into fields,
 * builds the views and then starts the first requests in initData. requestGoodList is the single
 * entry point for list data: it fills the shared GoodListCacheBean, which the adapter and the tab
 * strip also read, then updates the title, counters and promotion text. Scrolling drives the
 * visible-goods counter and pre-loading of the next page, and local broadcasts trigger reloads or
 * cart-timer updates. Back navigation always sets a RESULT_OK result before finishing.
 */
package com.jalsalia.vshhc.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.FavActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GiftActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.SwipeBackActivity;
import com.jalsalia.vshhc.base.SwipeBackLayout;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.network.networks.FollowNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.webview.CustomWebviewLayout;
import com.jalsalia.vshhc.base.widget.ChooseViewStrip;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.ProductListAdapter;
import com.jalsalia.vshhc.sale.manager.GoodListManager;
import com.jalsalia.vshhc.sale.model.BrandMainImageModel;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.cp.CommodityListOrigin;
import com.jalsalia.vshhc.sale.model.cp.CommodityListProperty;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class ProductListActivity2 extends
        SwipeBackActivity implements XListView.IXListViewListener, IWeiboHandler.Response, View.OnClickListener, ScrollableHelper.ScrollableContainer {

    private ScrollableLayout mScrollLayout;
    View mTopView;

    private TextView tvHeaderTitle;

    /**
     * The hasStock value from the extra must equal this string to turn on the in-stock filter in
     * initData.
     */
    private static final String HAS_STOCK = "1";

    /**
     * Shared state for the page: request params (start page, brand ids, filters), the accumulated
     * rows, the total count, the hasMore flag and PMS tips. The adapter is built on its totalList
     * and the tab strip gets it through setCacheBean, so every change here shows up in both.
     */
    GoodListCacheBean goodListCacheBean = new GoodListCacheBean();
    TextView goodTotal;
    private TimeTickerView mTvTimeRest;
    XListView productsLV;
    ImageView mHeaderImageView;

    CustomWebviewLayout mWebviewLayout;

    ChooseViewStrip tabStrip;
    /**
     * Set once a pre-load request is sent and cleared in both request callbacks, so scrolling
     * sends at most one pre-load at a time.
     */
    boolean isLoading = false;

    private GoodListManager goodListManager;
    LoadingLayout mLoadingLayout;
    ProductListAdapter productListAdapter;
    private RelativeLayout gotoTopLayout;
    private RelativeLayout pageProgressLayout;
    private TextView goodCount;

    /**
     * Goods counts shown while scrolling: the latest value and the largest reached. Both are
     * reported in onDestroy.
     */
    private int mVisibleCount = 0;
    private int mMaxVisibleCount = 0;

    private String mBrandId;
    private String mBrandName;
    private String mGidList;
    private String mMinPrice;
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    ImageView mTitleFavView;
    /**
     * When true, the price cache bean's url is a brand store sn rather than a brand id. It also
     * shows the follow button and hides the share button.
     */
    private boolean mNeedBrandStoreSn;
    private boolean mHideBrandLogo;
    boolean mBrandFav = false;
    private String mGid;

    private String mPmsMsg;
    private String mActiveType;
    private String mActiveGivetype;
    private String mSaleMode;
    private String mBrandsForCoupon;


    private View mShareBtn;
    private ProductListExtra mExtra;

    private int mFromType = 0;
    private boolean mFromAgioActivePaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page cannot work without the extra and its ad item (initData builds the cache bean
        // from it), so it closes at once if either is missing.
        mExtra = (ProductListExtra) getIntent().getSerializableExtra("key_intent_data");
        if(mExtra == null || mExtra.mSalesADDataItem == null){
            finish();
            return;
        }
        // These fields must be copied before setContentView and initView, because initView reads
        // mNeedBrandStoreSn, mBrandFav, mFromAgioActivePaper and mFromType to set up the header.
        mNeedBrandStoreSn = mExtra.mNeedBrandStoreSn;
        mFromAgioActivePaper = mExtra.mFromAgioActivePaper;
        mBrandFav = mExtra.mBrandFav;
        mPmsMsg = mExtra.mPmsMsg;
        mFromType = mExtra.mFromType;
        mMinPrice = mExtra.mMinPrice;
        mGidList = mExtra.mGidList;
        mActiveGivetype = mExtra.mActiveGiveType;
        mSaleMode = mExtra.saleMode;
        mBrandsForCoupon = mExtra.brandsForCoupon;
        mGid = mExtra.gid;
        mHideBrandLogo = mExtra.mHideBrandLogo;
        mBrandId = mExtra.mBrandId;
        mActiveType = mExtra.mActiveType;

        setContentView(R.layout.activity_product_list);
        // initData must run last: it needs productsLV and tabStrip from initView and starts the
        // network requests.
        initView();
        initSwipeLayout();
        initListView();
        initData();
    }

    private void initView() {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrClassicFrameLayout.setPullToRefresh(true);

        mScrollLayout = (ScrollableLayout) findViewById(R.id.product_list_scrollableLayout);
        tabStrip = (ChooseViewStrip) findViewById(R.id.pagerStrip);
        mHeaderImageView = (ImageView) findViewById(R.id.header_imageview);
        mWebviewLayout = (CustomWebviewLayout) findViewById(R.id.webview_layout);
        productsLV = (XListView) findViewById(R.id.aslv_product_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mTvTimeRest = (TimeTickerView) findViewById(R.id.iv_header_resttime);
        mTopView = findViewById(R.id.goto_top_view);
        gotoTopLayout = (RelativeLayout) findViewById(R.id.goto_top_layout);
        pageProgressLayout = (RelativeLayout) findViewById(R.id.page_progress_layout);
        goodCount = (TextView) findViewById(R.id.tv_good_count);
        goodTotal = (TextView) findViewById(R.id.tv_good_total);
        mShareBtn = findViewById(R.id.btn_header_share);
        mTitleFavView = (ImageView) findViewById(R.id.btn_fav_brand);

        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(ProductListActivity2.this);
        // The outer frame owns pull-to-refresh; initListView turns off the XListView's own
        // pull-refresh, so a refresh always comes through here.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestGoodList(true);
            }
        });

        // The pull needs 2.3 times the finger distance. Releasing past 60% of the header height
        // starts a refresh, and the header stays visible until refreshComplete is called from the
        // request callbacks.
        mPtrClassicFrameLayout.setResistance(2.3f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(0.6f);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);

        tabStrip.setCacheBean(goodListCacheBean);
        // Makes the list the view that ScrollableLayout asks about when deciding whether the inner
        // content can scroll (see getScrollableView).
        mScrollLayout.getHelper().setCurrentScrollableContainer(ProductListActivity2.this);
        mTitleFavView.setVisibility(mNeedBrandStoreSn ? View.VISIBLE : View.GONE);
        mTitleFavView.setImageResource(mBrandFav ? R.drawable.ic_details_fav: R.drawable.ic_details_unfav);
        // Share is hidden for brand-store pages. The activity-page and coupon checks below can
        // also hide it and replace the title, and the later check wins for the title.
        mShareBtn.setVisibility(mNeedBrandStoreSn? View.GONE: View.VISIBLE);
        if(mFromAgioActivePaper){//活动
            tvHeaderTitle.setText(R.string.agio_title);
            mShareBtn.setVisibility(View.GONE);
        }
        if(mFromType == MineController.COME_FROM_COUPON){
            tvHeaderTitle.setText(R.string.coupon_product_list_title);
            mShareBtn.setVisibility(View.GONE);
        }
        mShareBtn.setOnClickListener(this);
        mTitleFavView.setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.cart_layout).setOnClickListener(this);
        findViewById(R.id.btn_header_mine).setOnClickListener(this);
        findViewById(R.id.goto_top_layout).setOnClickListener(this);
    }

    private void initListView() {
        productsLV.setPullLoadEnable(true);
        // Only load-more stays enabled on the list, and onLoadMore handles it. Refresh goes
        // through the outer frame.
        productsLV.setPullRefreshEnable(false);
        productsLV.setXListViewListener(this);
        productsLV.setOnScrollListener(scrollListener);
        productsLV.setOnTouchListener(touchListener);
        // The retry button on the error layout repeats all three initial requests, not only the
        // list.
        mLoadingLayout.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodList(true);
                requestCategory();
                requestAdData();
            }

        });
        mLoadingLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLowerSupport.goHome(ProductListActivity2.this);
                ProductListActivity2.this.finish();
            }

        });

    }

    /**
     * Pages opened from the cart or a goods detail show the generic error layout; all other
     * sources show the no-data layout.
     */
    final void shownEmpty(){
        if(mFromType == MineController.COME_FROM_CART
                || mFromType == MineController.COME_FROM_DETAIL){
            mLoadingLayout.showError();
        }else{
            mLoadingLayout.showNoDataError();
        }
    }

    private void initSwipeLayout() {
        // swipe back from the left edge
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    public ProductListActivity2() {

    }

    /**
     * Keeps the "seen so far" counter up to date and triggers pre-loading. It shows "--" until the
     * adapter holds at least one row.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (goodListCacheBean != null && productListAdapter != null && productListAdapter.getCount() > 0) {
                // The last visible position is a row index and each row holds two goods. For
                // example, position 5 with 10 rows loaded gives 10 goods.
                int count = productsLV.getLastVisiblePosition();
                preLoading(count);
                int visibleCount = 0;
                if (productListAdapter.getCount() > count) {
                    visibleCount = count * 2;
                } else {
                    // When the last row is visible, the goods count is worked out from the
                    // adapter: rows times two when goodItemTotal is even, or one less when it is
                    // odd, because the last row then holds a single good. For example, 25 goods in
                    // 13 rows gives 25.
                    if (isOdd()) {
                        visibleCount = productListAdapter.getCount() * 2;
                    } else {
                        visibleCount = productListAdapter.getCount() * 2 - 1;
                    }
                }

                // The count is capped at the server total, so it never goes above the number shown
                // in goodTotal.
                if (visibleCount > goodListCacheBean.goodItemTotal) {
                    visibleCount = goodListCacheBean.goodItemTotal;
                }
                goodCount.setText(String.valueOf(visibleCount));
                if (mMaxVisibleCount < visibleCount) {
                    mMaxVisibleCount = visibleCount;
                }
                mVisibleCount = visibleCount;

            } else {
                goodCount.setText(String.valueOf("--"));
            }

        }
    };

    /**
     * Switches the bottom corner between the go-to-top button and the page-progress counter based
     * on drag direction. It returns false so the list still gets every touch event and scrolls
     * normally.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        private float mLastY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    // mLastY is -1 until an ACTION_DOWN is seen, so a move without a down first
                    // only records its position. A finger moving down more than 20 px between two
                    // move events shows go-to-top; moving up more than 20 px shows the progress
                    // counter.
                    if (mLastY >= 0) {
                        if (y > mLastY) {
                            if (20.0f < y - mLastY) {
                                changeScrollTopView(true);
                            }
                        } else {
                            if (20.0f < mLastY - y) {
                                changeScrollTopView(false);
                            }
                        }
                    }
                    mLastY = y;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    break;
            }
            return false;

        }
    };

    /**
     * Requests the next page early, when exactly three rows remain after the last visible
     * position. For example, with 20 rows the request fires when position 17 is the last one
     * visible. It is skipped while a load is running, when hasMore is false, or when the position
     * has reached the total.
     */
    private void preLoading(int count) {
        if (!isLoading) {
            if (goodListCacheBean != null && goodListCacheBean.hasMore && count < goodListCacheBean.goodItemTotal) {
                if (productListAdapter.getCount() > count && (productListAdapter.getCount() - count) == 3) {
                    requestGoodList(false);
                    isLoading = true;
                }
            }
        }
    }

    /**
     * Returns true when the goods total is even; onScroll uses it to decide whether the last row
     * is full.
     */
    private boolean isOdd() {
        return (goodListCacheBean.goodItemTotal % 2) == 0;
    }

    private void changeScrollTopView(boolean isScrollToTop) {
        if (isScrollToTop) {
            gotoTopLayout.setVisibility(View.VISIBLE);
            pageProgressLayout.setVisibility(View.INVISIBLE);
        } else {
            gotoTopLayout.setVisibility(View.INVISIBLE);
            pageProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the adapter on the cache bean's totalList and sends the first requests. The list,
     * category and follow-state requests need a non-null price url; the ad request is always
     * attempted.
     */
    private void initData(){
        goodListManager = new GoodListManager();
        if (mExtra != null){

            if(mExtra.mSalesADDataItem != null) {
                goodListCacheBean.setPriceListCacheBean(mExtra.mSalesADDataItem);
            }
            // A hasStock value of "1" turns on the stock filter in the request params and
            // refreshes the tab strip so the filter shows as selected.
            if (HAS_STOCK.equals(mExtra.hasStock)) {
                goodListCacheBean.param.hasStock = mExtra.hasStock;
                goodListCacheBean.hasGoodStatus = true;
                if (tabStrip != null) {
                    tabStrip.refreshViewsState();
                }
            }

            if (goodListCacheBean.priceCacheBean != null) {
                productListAdapter = new ProductListAdapter(ProductListActivity2.this, goodListCacheBean.totalList,
                        goodListCacheBean.getShareModel(), goodListCacheBean.priceCacheBean.zone_id,
                        goodListCacheBean.param, mFromType);
                productListAdapter.setHideBrandLogo(mHideBrandLogo);
                productsLV.setAdapter(productListAdapter);
                if(goodListCacheBean.priceCacheBean.url != null){
                    FLowerSupport.showProgress(this);
                    requestGoodList(false);
                    requestCategory();
                    // Checks the follow state only for a logged-in user on a brand-store page that
                    // the extra did not already mark as followed. The callback only ever switches
                    // the icon to followed.
                    if (Session.isLogin() && mNeedBrandStoreSn && ! mBrandFav) {
                        GoodListManager.checkFollowedBrand(goodListCacheBean.priceCacheBean.url, new GoodListManager.ICheckFollowedBrandCallback() {
                            @Override
                            public void callback(boolean followed) {
                                if (followed) {
                                    mTitleFavView.setImageResource(R.drawable.ic_details_fav);
                                    mBrandFav = true;
                                }
                            }
                        });
                    }
                }
                // requestAdData reads param.brandId. requestGoodList, called above, is what fills
                // it in, so this call has to come after it.
                requestAdData();
            }
        }
    }

    /**
     * Loads the header banner for a single brand. A missing brand id, or one with commas, skips
     * the request and leaves the header as it is.
     */
    private void requestAdData(){
        String brandId = goodListCacheBean.param.brandId;
        if (brandId == null || brandId.contains(",")) {
            return;
        }
        GoodListManager.requestBrandMainImage(brandId, new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                ArrayList list = (ArrayList<BrandMainImageModel>) bean;
                if (list != null && list.size() > 0) {
                    BrandMainImageModel item = (BrandMainImageModel) list.get(0);
                    if (item != null) {
                        // A non-empty brandDesc takes priority and is shown in the web view.
                        // Otherwise brandMainImage is shown in the image view. If both are empty,
                        // nothing changes.
                        if (!TextUtils.isEmpty(item.brandDesc)) {
                            mHeaderImageView.setVisibility(View.GONE);
                            mWebviewLayout.setVisibility(View.VISIBLE);
                            mWebviewLayout.setUrl(ProductListActivity2.this, item.brandDesc);
                        } else if (!TextUtils.isEmpty(item.brandMainImage)) {
                            mWebviewLayout.setVisibility(View.GONE);
                            mHeaderImageView.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mHeaderImageView.getLayoutParams();
                            if(param == null){
                                param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                            // Keeps a 750:290 aspect ratio across the screen width. For example, a
                            // 1080 px width gives 1080*290/750 = 417 px (integer division).
                            param.height = AndroidUtils.getDisplayWidth()*290/750;
                            mHeaderImageView.setLayoutParams(param);
                            GlideUtils.loadImage(ProductListActivity2.this, mHeaderImageView, item.brandMainImage, R.drawable.image_product_list_headview, false);
                        }
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                mWebviewLayout.setVisibility(View.GONE);
                mHeaderImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads one page of goods. With isRefresh true, the callback replaces the list and scrolls to
     * the top; otherwise it appends the next page. Params are filled in just before the call
     * because the manager reads them from goodListCacheBean.
     */
    public void requestGoodList(final boolean isRefresh) {
        if (goodListCacheBean == null || goodListCacheBean.priceCacheBean == null) {
            return;
        }
        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                if (isRefresh) {
                    // The refresh header is closed 100 ms later instead of right away.
                    mPtrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrClassicFrameLayout.refreshComplete();
                        }
                    }, 100);
                }
                if (productsLV != null) {
                    isLoading = false;
                    if (isRefresh) {
                        productsLV.setRefreshSucess();
                    } else {
                        productsLV.stopRefresh();
                    }
                    productsLV.stopLoadMore();
                    if (bean != null) {
                        GoodListDetail detail = (GoodListDetail) bean;
                        DoubleProductDataItem item = null;
                        List<GoodList> productResults = detail.goodsDtoList;
                        goodListCacheBean.goodItemTotal = detail.total;
                        if (detail.activeTipList != null && detail.activeTipList.size() > 0) {
                            goodListCacheBean.pmsList = detail.activeTipList;
                        }

                        ArrayList<DoubleProductDataItem> temp = new ArrayList<DoubleProductDataItem>();
                        if (productResults != null) {
                            // Pairs goods into rows of two. An odd count leaves goodDouble[1] null
                            // in the last row; for example, 5 goods make 3 rows. index_for_local
                            // is the position within this response only, not within the whole
                            // list.
                            for (int i = 0; i < productResults.size(); i++) {
                                if (i % 2 == 0) {
                                    item = new DoubleProductDataItem();
                                    item.goodDouble = new GoodList[2];
                                    temp.add(item);
                                    item.goodDouble[0] = productResults.get(i);
                                    item.goodDouble[0].index_for_local = i;
                                } else {
                                    if (item != null) {
                                        item.goodDouble[1] = productResults.get(i);
                                        item.goodDouble[1].index_for_local = i;
                                    }
                                }
                            }
                        }
                        // A first page or a refresh replaces the rows; any other page is appended.
                        if (1 == goodListCacheBean.param.start || isRefresh) {
                            goodListCacheBean.totalList.clear();
                        }
                        if (temp.size() > 0) {
                            goodListCacheBean.totalList.addAll(temp);
                        }

                        productListAdapter.notifyDataSetChanged();
                        // The page counter goes up only on success, so a failed load-more repeats
                        // the same page next time.
                        goodListCacheBean.param.start++;
                        // each row holds two goods
                        goodListCacheBean.hasMore = (goodListCacheBean.totalList.size() * 2 < detail.total);
                    }
                    mTopView.setVisibility(View.VISIBLE);

                    FLowerSupport.hideProgress(ProductListActivity2.this);

                    // initBrand reads the first good of the new data to set the title, and
                    // initGoodList shows the empty layout when nothing was loaded.
                    initBrand();
                    initGoodList();

                    if (goodTotal != null) {
                        goodTotal.setText(String.valueOf(goodListCacheBean.goodItemTotal));
                    }
                    if (tabStrip != null) {
                        tabStrip.setCacheBean(goodListCacheBean);
                        updatePMS();
                    }
                    if(isRefresh){
                        productsLV.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                if (isRefresh) {
                    mPtrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrClassicFrameLayout.refreshComplete();
                        }
                    }, 100);
                }
                ToastUtils.showToast(error.getCode(), error.getMessage());
                FLowerSupport.hideProgress(ProductListActivity2.this);
                isLoading = false;
                productsLV.stopRefresh();
                productsLV.stopLoadMore();
                // Code 103 always shows the error layout. Other failures only replace the page
                // with the empty layout when no rows have been loaded, so a failed load-more keeps
                // the goods already on screen.
                if (103 == error.getCode()) {
                    mLoadingLayout.showError();
                } else {
                    if (goodListCacheBean.totalList == null || goodListCacheBean.totalList.size() <= 0) {
                        shownEmpty();
                        mTopView.setVisibility(View.GONE);
                    }
                }
            }
        };
        // For a brand store, the url is sent as the store sn and the brand id comes from the
        // cached value in BrandIDCacheManager. Otherwise the url itself is the brand id. The
        // follow button and requestAdData rely on these params.
        if (mNeedBrandStoreSn) {
            goodListCacheBean.param.brandStoreSn = goodListCacheBean.priceCacheBean.url;
            goodListCacheBean.param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        } else {
            goodListCacheBean.param.brandId = goodListCacheBean.priceCacheBean.url;
        }

        if(!TextUtils.isEmpty(mGid)){
            goodListCacheBean.param.gid = mGid;
        }

        if (isRefresh) {
            productsLV.showEndView(false);
        }

        goodListManager.requestProductList1(this, goodListCacheBean, isRefresh, mFromType, mMinPrice, mGidList, mActiveGivetype, mSaleMode, mBrandsForCoupon, callback);
    }

    /**
     * Searches the cart for the activity the page was opened for: the first group whose brandId
     * equals mBrandId. Within a group, favActive entries are checked before giftActive entries,
     * and the first one whose activeType equals mActiveType is returned. It returns null when the
     * cart, suppliers or a match are missing. The caller must make sure mBrandId and mActiveType
     * are non-empty.
     */
    private ActiveInfo getActiveMsgByCart(){
        CartInfo infos = Cart.getCartInfo();
        if(infos == null || infos.supplierList == null){
            return null;
        }

        for(SupplierInfo supplierInfo : infos.supplierList){
            if(supplierInfo == null || supplierInfo.getBrandList() == null){
                continue;
            }
            List<GoodsGroup> goodsGroupList = supplierInfo.getBrandList();
            for(GoodsGroup goodsGroup : goodsGroupList){
                if(goodsGroup == null || !mBrandId.equals(goodsGroup.brandId)){
                    continue;
                }

                if(goodsGroup.favActive !=  null){
                    for(FavActiveInfo favActiveInfo : goodsGroup.favActive){
                        if(favActiveInfo == null || favActiveInfo.activeInfo == null || !mActiveType.equals(favActiveInfo.activeInfo.activeType)){
                            continue;
                        }
                        return favActiveInfo.activeInfo;
                    }
                }

                if(goodsGroup.giftActive !=  null){
                    for(GiftActiveInfo giftActiveInfo : goodsGroup.giftActive){
                        if(giftActiveInfo == null || giftActiveInfo.activeInfo == null || !mActiveType.equals(giftActiveInfo.activeInfo.activeType)){
                            continue;
                        }
                        return giftActiveInfo.activeInfo;
                    }
                }
            }

        }
        return null;
    }


    /**
     * Sets the promotion text on the tab strip. Pages opened from the cart or a detail page show
     * cart-based progress for their activity. All other pages join the server tips.
     */
    final void updatePMS() {
        if (tabStrip == null) {
            return;
        }
        if(mFromType == MineController.COME_FROM_CART || mFromType == MineController.COME_FROM_DETAIL ){

            if(TextUtils.isEmpty(mBrandId) || TextUtils.isEmpty(mActiveType)){
                tabStrip.updatePMS(mPmsMsg);
                return;
            }
            ActiveInfo activeInfo = getActiveMsgByCart();
            if(activeInfo == null) {
                tabStrip.updatePMS(mPmsMsg);
                return;
            }
            // Once the cart meets the activity threshold the text is cleared. Otherwise the cart's
            // displayTitle is shown, with the message from the extra as fallback.
            if(activeInfo.isEnough()) {
                tabStrip.updatePMS("");
                return;
            }
            String activeMsg = activeInfo.displayTitle;
            if(!TextUtils.isEmpty(activeMsg)) {
                tabStrip.updatePMS(activeMsg);
            }else{
                tabStrip.updatePMS(mPmsMsg);
            }

        }else {
            if (goodListCacheBean.pmsList != null && goodListCacheBean.pmsList.size() > 0) {
                StringBuilder b = new StringBuilder();
                for (PMSModel model : goodListCacheBean.pmsList) {
                    if(model != null) {
                        // Each tip is added as "type | msg ". For example, two tips A/x and B/y
                        // give "A | x B | y ".
                        b.append(model.type).append(" | ").append(model.msg).append(" ");
                    }
                }
                tabStrip.updatePMS(b.toString());
            } else {
                tabStrip.updatePMS("");
            }
        }
    }

    private void requestCategory() {
        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                super.onSuccess(bean);
                updateSubCategory();
                if (tabStrip != null) {
                    tabStrip.refreshViewsState();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        };
        // The url goes into the second argument for brand-store pages and into the first argument
        // otherwise, with an empty string in the unused slot.
        if (mNeedBrandStoreSn) {
            GoodListManager.requestGoodCategory("", goodListCacheBean.priceCacheBean.url, goodListCacheBean, callback);
        } else {
            GoodListManager.requestGoodCategory(goodListCacheBean.priceCacheBean.url, "", goodListCacheBean, callback);
        }
    }

    /**
     * Selects a subcategory automatically only when the server returned exactly one, non-empty,
     * name.
     */
    final void updateSubCategory(){
        if (goodListCacheBean != null && goodListCacheBean.subCategoryNames != null
                && 1 == goodListCacheBean.subCategoryNames.size()
                && !TextUtils.isEmpty(goodListCacheBean.subCategoryNames.get(0))){
            goodListCacheBean.selectedSubcategoryName = goodListCacheBean.subCategoryNames.get(0);
        }
    }

    /**
     * Sets the header title and adapter brand name from the first loaded good. It runs only when
     * that good's brandName differs from the current title, and each time it runs it also records
     * a statistics page entry through initCpPage.
     */
    final void initBrand() {
        if (goodListCacheBean.totalList != null && goodListCacheBean.totalList.size() > 0
                && goodListCacheBean.totalList.get(0) != null
                && goodListCacheBean.totalList.get(0).goodDouble != null
                && goodListCacheBean.totalList.get(0).goodDouble[0] != null
                && !TextUtils.isEmpty(goodListCacheBean.totalList.get(0).goodDouble[0].brandName)
                && !String.valueOf(tvHeaderTitle.getText()).equals(goodListCacheBean.totalList.get(0).goodDouble[0].brandName)) {

            // Brand-store pages prefer the store name, then the store's English name. If both are
            // empty, mBrandName keeps its previous value.
            if (mNeedBrandStoreSn) {
                if (!TextUtils.isEmpty(goodListCacheBean.totalList.get(0).goodDouble[0].brandStoreName)) {
                    mBrandName = goodListCacheBean.totalList.get(0).goodDouble[0].brandStoreName;
                } else if (!TextUtils.isEmpty(goodListCacheBean.totalList.get(0).goodDouble[0].brandStoreEngName)) {
                    mBrandName = goodListCacheBean.totalList.get(0).goodDouble[0].brandStoreEngName;
                }
            } else {
                mBrandName = goodListCacheBean.totalList.get(0).goodDouble[0].brandName;
            }

            // Activity and coupon pages keep their fixed titles.
            if(!mFromAgioActivePaper && mFromType != MineController.COME_FROM_COUPON) {
                tvHeaderTitle.setText(mBrandName);
                productListAdapter.setBrandName(mBrandName);
            }

            initCpPage();
        }
    }

    final void initGoodList() {
        if (goodListCacheBean.totalList != null && goodListCacheBean.totalList.size() > 0) {
            // Brings the list in front of the loading layout once rows exist.
            productsLV.bringToFront();
        } else {
            shownEmpty();
        }
    }

    private void initCpPage(){
        if (mExtra == null){
            return;
        }
        // Cart and detail sources record their own page types with the message from the extra as
        // property. All other sources record the list page, with the brand name as price_id and an
        // origin built from cpFrom.
        switch (mFromType){
            case MineController.COME_FROM_CART:{
                CpPage cpPage = new CpPage(CpBaseDefine.PAGE_LIEBIAO_COUDAN);
                CpPage.property(cpPage, CpEvent.JsonKeyValuePairToString("coudan_id", mPmsMsg));
                CpPage.enter(cpPage);
            }
            break;
            case MineController.COME_FROM_DETAIL:{
                CpPage cpPage = new CpPage(CpBaseDefine.PAGE_LIEBIAO_PMS);
                CpPage.property(cpPage, CpEvent.JsonKeyValuePairToString("zhekou_id", mPmsMsg));
                CpPage.enter(cpPage);
            }
            break;
            default: {
                CpPage cpPage = new CpPage(CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                if (!TextUtils.isEmpty(mBrandName)) {
                    CommodityListProperty commodityListProperty = new CommodityListProperty();
                    commodityListProperty.price_id = mBrandName;
                    CpPage.property(cpPage, new Gson().toJson(commodityListProperty));
                }
                CommodityListOrigin commodityListOrigin = new CommodityListOrigin();
                int from = mExtra.cpFrom;
                int areaPosition = mExtra.selectPosition;
                // Only cpFrom values 3, 5 and 6 set an origin id. Value 3 also sends the banner
                // and zone ids, and 5 sends the selected position as frame_id. Any other value
                // sends an empty origin object.
                if (from == 3) {
                    commodityListOrigin.origin_id = 3;
                    if(mExtra.mSalesADDataItem != null) {
                        commodityListOrigin.ad_id = mExtra.mSalesADDataItem.bannerId;
                        commodityListOrigin.ad_place_id = mExtra.mSalesADDataItem.zone_id;
                    }
                } else if(from == 5){
                    commodityListOrigin.origin_id = 5;
                    commodityListOrigin.frame_id = String.valueOf(areaPosition);
                } else if(from == 6){
                    commodityListOrigin.origin_id = 6;
                }
                CpPage.setOrigin(new Gson().toJson(commodityListOrigin), cpPage);
                CpPage.enter(cpPage);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestGoodList(true);
    }

    /**
     * When no more pages exist, the footer switches to its end view instead of sending a request.
     */
    @Override
    public void onLoadMore() {
        if (goodListCacheBean.hasMore) {
            requestGoodList(false);
        } else {
            productsLV.stopRefresh();
            productsLV.stopLoadMore();
            productsLV.showEndView(true);
        }
    }

    @Override
    public void onResponse(BaseResponse arg0) {
    }

    private void initCart() {
        // The remaining time is divided by 1000 using integer division, so for example 90500
        // becomes 90. The ticker is shown only for a logged-in user with time left; otherwise it
        // is hidden and stopped.
        long remainingTime = CartCreator.getCartController().getRemainingTime() / 1000L;
        if (mTvTimeRest != null) {
            if (Session.isLogin() && remainingTime > 0) {
                mTvTimeRest.setVisibility(View.VISIBLE);
                mTvTimeRest.start(remainingTime);
            } else {
                mTvTimeRest.setVisibility(View.GONE);
                mTvTimeRest.stop();
            }
        }
    }

    /**
     * Stops the ticker, reports the last and maximum goods counts reached while scrolling, and
     * clears the shared cache bean.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTvTimeRest != null) {
            mTvTimeRest.stop();
        }
        CpUtils.cpClickSlidGoods(mVisibleCount);
        CpUtils.cpClickSlidGoods1(mMaxVisibleCount);
        if (goodListCacheBean != null){
            goodListCacheBean.clear();
        }
    }

    @Override
    public String[] listReceiveActions() {
        return new String[]{CartActionConstants.CART_REFRESH, "RESFRESH_GOOD_LIST",
                "SUBCATEGORY_SELECTED_COMPELTE", SessionActionConstants.SESSION_LOGIN_SUCCESS,
                "api_token_error", CartActionConstants.CART_TIMER_REFRESH, "CART_ADD_SUCCESS"};
    }

    @Override
    protected void onMessageReceive(String action, int resultCode, String message, Serializable data) {
        super.onMessageReceive(action, resultCode, message, data);
        // Cart, token and timer broadcasts only refresh the cart timer. Adding to the cart clears
        // the promotion text on cart and detail pages. A subcategory choice refreshes the strip's
        // state and sort params first, then reloads. A list-refresh request or a login reloads the
        // list from the first page.
        if (CartActionConstants.CART_REFRESH.equals(action) ||
                "api_token_error".equals(action) ||
                CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        } else if("CART_ADD_SUCCESS".equals(action)){
            if (tabStrip != null && (mFromType == MineController.COME_FROM_DETAIL || mFromType == MineController.COME_FROM_CART)){
                tabStrip.updatePMS("");
            }
        }else if ("RESFRESH_GOOD_LIST".equals(action)){
            requestGoodList(true);
        } else if ("SUBCATEGORY_SELECTED_COMPELTE".equals(action)){
            if (tabStrip != null) {
                tabStrip.refreshViewsState();
                tabStrip.updateSortParam();
            }
            FLowerSupport.showProgress(this);
            requestGoodList(true);
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            requestGoodList(true);
        }
    }
    /**
     * Builds share content from the header title, or the app name when the title is empty. It uses
     * the first good's image when there is one, otherwise the default image, and the share model's
     * url when the model exists, otherwise a fixed download url.
     */
    public void gotoShare() {
        String title = getString(R.string.share_list_title);
        String shareName = getString(R.string.app_name);
        if(!TextUtils.isEmpty(tvHeaderTitle.getText())){
            shareName = tvHeaderTitle.getText().toString();
        }
        String contentStr = shareName + getString(R.string.share_list_content);
        String wxdescription = "b=" + shareName;
        String wximageurl = ShareUtils.getDefaultImgPath(this);
        if (goodListCacheBean != null && goodListCacheBean.totalList != null && goodListCacheBean.totalList.size() > 0
                && goodListCacheBean.totalList.get(0) != null && goodListCacheBean.totalList.get(0).goodDouble != null
                && goodListCacheBean.totalList.get(0).goodDouble[0] != null &&  !TextUtils.isEmpty(goodListCacheBean.totalList.get(0).goodDouble[0].imagePrefixURL)) {
            wximageurl = goodListCacheBean.totalList.get(0).goodDouble[0].imagePrefixURL;
        }
        String shareUrl = "http://static.example/public/download/";
        if(goodListCacheBean != null && goodListCacheBean.getShareModel() != null) {
            shareUrl = goodListCacheBean.getShareModel().getShareUrl("http://m.shop.example/");
        }
        ShareUtils.startShare(this, "YOUR_SHARE_APP_KEY", title, contentStr, wxdescription, wximageurl, shareUrl, null);
    }

    /**
     * Returns true under the same key as the launch extra. Both the back button and the system
     * back key call this before finishing.
     */
    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("key_intent_data", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_share:
                gotoShare();
                break;
            case R.id.btn_head_back:
                setResult();
                finish();
                break;
            case R.id.cart_layout:
                MineController.gotoCartPage(this);
                break;
            case R.id.goto_top_layout:
                // Resets the outer scroll layout as well as the list, so the header banner is
                // visible again.
                if(mScrollLayout != null){
                    mScrollLayout.scrollTo(0,0);
                }
                productsLV.setSelection(0);
                CpUtils.cpBackToTop();
                break;
            case R.id.btn_header_mine:
                MineController.gotoMinePage(this, 1);
                break;
            case R.id.btn_fav_brand:
                // The store sn is only set by requestGoodList on brand-store pages, so the follow
                // button does nothing until that has run.
                final String brandStoreSn = goodListCacheBean.param.brandStoreSn;
                if (TextUtils.isEmpty(brandStoreSn)) {
                    return;
                }
                // Login is checked first; the follow state changes only after the follow or
                // unfollow request succeeds, and nothing happens on failure. Each success sends a
                // broadcast so other follow lists can reload.
                AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
                    @Override
                    public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                        if (isLogin) {
                            if (mBrandFav) {
                                FollowNetworks.deleteBrand(brandStoreSn, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        mTitleFavView.setImageResource(R.drawable.ic_details_unfav);
                                        ToastUtils.showToast(getString(R.string.toast_cancel_fav));
                                        mBrandFav = false;
                                        CpEvent.trig(CpBaseDefine.EVENT_SHOUYEFENLEI_PINPAIGUANZHU,"{\"guanzhu_id\":\"2\"}");
                                        LocalBroadcasts.sendLocalBroadcast("action_follow_brand_refresh");
                                    }
                                });
                            } else {
                                FollowNetworks.addBrand(brandStoreSn, String.valueOf(3), new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        mTitleFavView.setImageResource(R.drawable.ic_details_fav);
                                        mBrandFav = true;
                                        ToastUtils.showToast(getString(R.string.toast_add_fav));
                                        CpEvent.trig(CpBaseDefine.EVENT_SHOUYEFENLEI_PINPAIGUANZHU, "{\"guanzhu_id\":\"1\"}");
                                        LocalBroadcasts.sendLocalBroadcast("action_follow_brand_refresh");
                                    }
                                });
                            }
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Updates the cart timer and promotion text on each return to the page, because the cart may
     * have changed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initCart();
        updatePMS();
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    /**
     * Lets ScrollableLayout check the list's scroll position when deciding whether to scroll the
     * header or the list.
     */
    @Override
    public View getScrollableView() {
        return productsLV;
    }
}
