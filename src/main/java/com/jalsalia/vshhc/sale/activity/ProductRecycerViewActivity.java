/*
 * Shows a brand's or promotion's products as a two-column grid with pull-to-refresh, paged
 * loading, a brand header image or web page, a sort and filter strip and a promotion line.
 * onCreate copies the launch extras into fields, then builds the views, the swipe-back edge and
 * the list listeners, and finally runs initData, which creates the adapter over
 * goodListCacheBean.goodLists and starts the first product, category and header requests. Every
 * page load goes through requestGoodList, whose callback replaces or appends items in the shared
 * goodListCacheBean, advances param.start, recomputes hasMore and refreshes the title, count and
 * promotion text. Scroll callbacks start preloading and load-more, and the isLoading flag keeps
 * those requests from overlapping. Local broadcasts for cart, login and sub-category changes
 * update the cart timer or reload the list.
 */
package com.jalsalia.vshhc.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.jalsalia.vshhc.base.widget.XListViewFooter;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.ProductItemRecyclerViewAdapter;
import com.jalsalia.vshhc.sale.adapter.ProductListItemDecoration;
import com.jalsalia.vshhc.sale.manager.GoodListManager;
import com.jalsalia.vshhc.sale.model.BrandMainImageModel;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;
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

public class ProductRecycerViewActivity extends SwipeBackActivity implements IWeiboHandler.Response, View.OnClickListener, ScrollableHelper.ScrollableContainer {

    /**
     * Buffer for the last visible position of each span, allocated only when a
     * StaggeredGridLayoutManager is in use and sized to its span count on first use.
     */
    private int[] lastPositions;
    /**
     * Last adapter position reported as visible. getLastVisibleItemPosition writes it on each
     * scroll step, and the idle check that triggers loadMore reads it.
     */
    int lastVisibleItemPosition;

    /**
     * Only an exact match with mExtra.hasStock turns on the in-stock filter in initData.
     */
    private static final String HAS_STOCK = "1";//是否有货，‘1’有货

    PtrClassicFrameLayout mPtrClassicFrameLayout;           //下拉刷新
    private ScrollableLayout mScrollLayout;//重叠效果布局
    RecyclerView mRecyclerView;
    ChooseViewStrip tabStrip;
    ProductItemRecyclerViewAdapter mAdapter;
    private GoodListManager goodListManager;
    /**
     * Single shared state for the list: request parameters (param), loaded items, server total,
     * hasMore, price zone data and promotion tips. The adapter and tabStrip are given this same
     * instance, and onDestroy clears it.
     */
    GoodListCacheBean goodListCacheBean = new GoodListCacheBean();

    /**
     * Keeps page requests from overlapping. loadMore or preLoading sets it right after issuing a
     * non-refresh request, and both callbacks of requestGoodList reset it to false.
     */
    boolean isLoading = false;

    ImageView mTitleFavView;

    ImageView mHeaderImageView;

    CustomWebviewLayout mWebviewLayout;

    LoadingLayout mLoadingLayout;

    private RelativeLayout gotoTopLayout;

    private RelativeLayout pageProgressLayout;
    TextView goodCount;
    TextView goodTotal;

    private TextView tvHeaderTitle;
    private String mBrandName;
    private TimeTickerView mTvTimeRest;

    View mTopView;
    private View mShareBtn;

    /**
     * Last visible position, stored at the end of each scroll-state change. The next idle state
     * uses it to load more only if the user did not move back up.
     */
    int mScrollPosition;
    /**
     * Product count shown in the progress text at the latest scroll step. mMaxVisibleCount keeps
     * the highest value seen, and both values are reported to statistics in onDestroy.
     */
    int mVisibleCount = 0;
    int mMaxVisibleCount = 0;

    private String mSaleMode;
    private String mMinPrice;
    private String mGidList;
    private String mActiveGivetype;
    private String mBrandsForCoupon;
    private String mGid;

    private XListViewFooter mFooterView;
    private String mPmsMsg;
    private String mActiveType;
    private String mBrandId;

    private boolean mHideBrandLogo;

    /**
     * When true, priceCacheBean.url is treated as a brand store number rather than a brand id.
     * This shows the favourite button, hides share, and changes which request and category
     * arguments receive the url.
     */
    private boolean mNeedBrandStoreSn;
    boolean mBrandFav = false;
    private boolean mFromAgioActivePaper;
    /**
     * Compared with the MineController COME_FROM_* values to pick the title, the empty view, the
     * source of the promotion line and the statistics page.
     */
    private int mFromType = 0;

    private ProductListExtra mExtra;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen cannot run without the launch data and its sale item, because the price cache
        // bean and its url come from it, so it closes at once. The fields below are copied before
        // setContentView so that initView can use them for visibility and titles.
        mExtra = (ProductListExtra) getIntent().getSerializableExtra("key_intent_data");
        if(mExtra == null || mExtra.mSalesADDataItem == null) {
            finish();
            return;
        }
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
        // Order matters. initView finds the views and reads the copied flags, initListView
        // attaches listeners to views found there, and initData needs the recycler view to attach
        // the adapter.
        setContentView(R.layout.activity_product_recyclerview);
        initView();
        initSwipeLayout();
        initListView();
        initData();
    }

    /**
     * Binds the views, configures pull-to-refresh and the grid, sets up the header buttons, and
     * adds the scroll listener that drives paging and the visible-count text.
     */
    private void initView() {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrClassicFrameLayout.setPullToRefresh(true);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.product_list_scrollableLayout);
        tabStrip = (ChooseViewStrip) findViewById(R.id.pagerStrip);
        mHeaderImageView = (ImageView) findViewById(R.id.header_imageview);
        mWebviewLayout = (CustomWebviewLayout) findViewById(R.id.webview_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.aslv_product_list);
        // Two columns per row. The footer item spans both columns so the loading or end footer
        // sits alone on the last row. mAdapter is only read when the layout runs, after initData
        // has attached it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isFooterPostion(position) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new ProductListItemDecoration(this));
        mFooterView = new XListViewFooter(this);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mTvTimeRest = (TimeTickerView) findViewById(R.id.iv_header_resttime);
        mTopView = findViewById(R.id.goto_top_view);
        gotoTopLayout = (RelativeLayout)findViewById(R.id.goto_top_layout);
        pageProgressLayout = (RelativeLayout)findViewById(R.id.page_progress_layout);
        goodCount = (TextView)findViewById(R.id.tv_good_count);
        goodTotal = (TextView)findViewById(R.id.tv_good_total);
        mShareBtn = findViewById(R.id.btn_header_share);
        mTitleFavView = (ImageView) findViewById(R.id.btn_fav_brand);

        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Pulling down reloads from the first page with isRefresh true, and the request callback
        // later calls refreshComplete.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {//下拉刷新行为
                requestGoodList(true);
            }
        });
        mPtrClassicFrameLayout.setResistance(2.3f);// 拉动时的移动阻力
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(0.6f);// 触发刷新时移动的位置比例
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);//刷新完成头部回弹所用时间
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);//刷新时保持头部位置

        // The strip is given the same cache bean instance that requestGoodList sends, and it is
        // handed the bean again after every page load.
        tabStrip.setCacheBean(goodListCacheBean);
        // Registers this activity as the scroll container, so ScrollableLayout gets the recycler
        // view from getScrollableView when it coordinates its own scrolling with the list.
        mScrollLayout.getHelper().setCurrentScrollableContainer(this);

        // Favourite and share never show together. Store-number lists show the favourite toggle,
        // with its icon seeded from the launch flag, and all other lists show share.
        mTitleFavView.setVisibility(mNeedBrandStoreSn ? View.VISIBLE : View.GONE);
        mTitleFavView.setImageResource(mBrandFav ? R.drawable.ic_details_fav : R.drawable.ic_details_unfav);
        mShareBtn.setVisibility(mNeedBrandStoreSn ? View.GONE : View.VISIBLE);

        // Discount and coupon entries replace the header title with a fixed string and hide share.
        // initBrand later leaves the title alone for these two cases.
        if (mFromAgioActivePaper) {
            tvHeaderTitle.setText(R.string.agio_title);
            mShareBtn.setVisibility(View.GONE);
        }
        if (mFromType == MineController.COME_FROM_COUPON) {
            tvHeaderTitle.setText(R.string.coupon_product_list_title);
            mShareBtn.setVisibility(View.GONE);
        }
        mShareBtn.setOnClickListener(this);
        mTitleFavView.setOnClickListener(this);
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.cart_layout).setOnClickListener(this);
        findViewById(R.id.btn_header_mine).setOnClickListener(this);
        findViewById(R.id.goto_top_layout).setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more only when the list has come to rest with at least one child laid out,
                // the last visible position is the last adapter item (the footer), and the user
                // did not scroll back up since the previous state change. Example: 20 products
                // plus the footer make 21 items; resting at position 20 with mScrollPosition at 18
                // or 20 triggers loadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0
                        && (lastVisibleItemPosition >= totalItemCount - 1) && mScrollPosition <= lastVisibleItemPosition) {
                    loadMore();
                }
                // Stored after every state change, not only on idle, so the check above always
                // compares against the position from the previous change.
                mScrollPosition = lastVisibleItemPosition;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The returned value is also cached in the field that onScrollStateChanged reads.
                lastVisibleItemPosition = getLastVisibleItemPosition();
                if (goodListCacheBean != null && mAdapter != null && mAdapter.getItemCount() > 0) {
                    // Preloading is checked on every scroll step; preLoading itself blocks
                    // duplicate requests through isLoading.
                    preLoading(lastVisibleItemPosition);
                    int visibleCount = 0;
                    // 计算正在显示的item数
                    if (mAdapter.getItemCount() > lastVisibleItemPosition) {
                        if (mAdapter.getItemCount() - 1 == lastVisibleItemPosition) {//最后一个
                            visibleCount = lastVisibleItemPosition;
                        } else {
                            visibleCount = lastVisibleItemPosition + 1;
                        }
                    } else {
                        // Only reached when the reported position is not below the item count.
                        // Here the result depends on whether goodItemTotal is even: an even total
                        // keeps the full item count, and an odd total subtracts one.
                        if (isOdd()) {//偶数
                            visibleCount = mAdapter.getItemCount();
                        } else {
                            visibleCount = mAdapter.getItemCount() - 1;
                        }

                    }
                    // Capped at the server total so the count never exceeds it; for example, 21 is
                    // capped to a total of 20.
                    if (visibleCount > goodListCacheBean.goodItemTotal) {
                        visibleCount = goodListCacheBean.goodItemTotal;
                    }
                    goodCount.setText(String.valueOf(visibleCount));
                    if (mMaxVisibleCount < visibleCount) {
                        mMaxVisibleCount = visibleCount;
                    }
                    mVisibleCount = visibleCount;
                } else {
                    // Shows a dash until the adapter exists and holds items.
                    goodCount.setText(String.valueOf("--"));
                }
            }
        });

    }

    /**
     * Called when the list comes to rest at the end. If more pages exist, it shows the loading
     * footer and starts a non-refresh request unless one is already running; otherwise it switches
     * the footer to its end view. The footer state is set even while a request is in flight, so
     * the spinner stays visible.
     */
    final void loadMore() {
        if (goodListCacheBean.hasMore) {
            showEndView(false);
            mFooterView.setState(XListViewFooter.STATE_LOADING);
            if (!isLoading) {
                requestGoodList(false);
                isLoading = true;
            }
        } else {
            stopLoadMore();
        }
    }

    /**
     * Resets the footer to its idle state and shows the end view. It runs after every successful
     * page and from loadMore when hasMore is false; loadMore hides the end view again when more
     * pages remain.
     */
    final void stopLoadMore() {
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
        showEndView(true);
    }

    private void showEndView(boolean endViewVisible) {
        mFooterView.showEndView(endViewVisible);
    }

    /**
     * Attaches the touch listener that toggles the back-to-top button. It also wires the loading
     * layout's retry action, which reloads the list, categories and header, and its back action,
     * which goes home and closes this screen.
     */
    private void initListView() {
        mRecyclerView.setOnTouchListener(touchListener);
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
                FLowerSupport.goHome(ProductRecycerViewActivity.this);
                ProductRecycerViewActivity.this.finish();
            }
        });
    }

    /**
     * Entries from the cart or product detail show the generic error view when nothing is listed;
     * every other entry shows the no-data view.
     */
    final void shownEmpty() {
        if (mFromType == MineController.COME_FROM_CART || mFromType == MineController.COME_FROM_DETAIL) {
            mLoadingLayout.showError();
        } else {
            mLoadingLayout.showNoDataError();
        }
    }

    private void initSwipeLayout() {
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);//弹框手势，目前是左侧
    }

    /**
     * Starts the next page before the user reaches the end. It requires that no request is
     * running, more pages exist, the index is below the server total, and the adapter holds
     * exactly three more items than the index. Example: with 21 items, last visible 18 gives 21 -
     * 18 = 3, so loading starts; at 17 or 19 it does not. Because the match is exact, a fast
     * scroll that skips that index is handled by loadMore at the end.
     */
    final void preLoading(int lastVisibleItemIndex) {
        if (!isLoading && goodListCacheBean != null && goodListCacheBean.hasMore && lastVisibleItemIndex < goodListCacheBean.goodItemTotal) {
            if (mAdapter.getItemCount() > lastVisibleItemIndex && mAdapter.getItemCount()-lastVisibleItemIndex==3) {//当可见项等于最后两个时启动预加载
                requestGoodList(false);
                isLoading = true;
            }
        }
    }

    /**
     * Returns true when goodItemTotal is even, for example true for 20 and false for 21; only the
     * visible-count calculation uses it.
     */
    final boolean isOdd(){
        return goodListCacheBean.goodItemTotal%2==0;
    }

    /**
     * Tracks vertical finger movement to switch between the back-to-top button and the page
     * progress text. A move of more than 20 pixels with the finger going down shows back-to-top,
     * and more than 20 going up shows the progress. mLastY is -1 between gestures, so the first
     * move after a reset only records its position. Returning false lets the recycler view still
     * scroll.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float mLastY = -1;

        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mLastY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    float ev = event.getY();
                    if (mLastY >= 0){
                        if (ev > mLastY){
                            if (20 < (ev-mLastY)){
                                changeScrollTopView(true);
                            }
                        } else {
                            if (20 < (mLastY-ev)){
                                changeScrollTopView(false);
                            }
                        }
                    }
                    // Updated on every move event, so the 20-pixel threshold applies to each move
                    // step rather than to the whole gesture.
                    mLastY = ev;

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    mLastY = -1;//reset
                    break;
                }
            }
            return false;
        }

    };

    /**
     * Only one of the two overlays is visible at a time. INVISIBLE keeps their layout space, so
     * the bottom area does not jump.
     */
    private void changeScrollTopView(boolean goTop){
        if(goTop){
            gotoTopLayout.setVisibility(View.VISIBLE);
            pageProgressLayout.setVisibility(View.INVISIBLE);
        } else {
            gotoTopLayout.setVisibility(View.INVISIBLE);
            pageProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the manager and adapter and starts the first loads. All network loading depends on
     * priceCacheBean, which comes from the launch sale item; without it no adapter is made and
     * nothing is requested.
     */
    private void initData(){
        goodListManager = new GoodListManager();
        if (mExtra != null) {
            if (mExtra.mSalesADDataItem != null) {
                goodListCacheBean.setPriceListCacheBean(mExtra.mSalesADDataItem);
            }

            // The value "1" is written to the request parameters, hasGoodStatus is set, and the
            // strip is asked to refresh its views.
            if (HAS_STOCK.equals(mExtra.hasStock)) {
                goodListCacheBean.param.hasStock = mExtra.hasStock;
                goodListCacheBean.hasGoodStatus = true;
                if (tabStrip != null) {
                    tabStrip.refreshViewsState();
                }
            }

            if(goodListCacheBean.priceCacheBean!=null){

                // If the sale item's zone id appears among all known zone ids, requests are marked
                // with source "1". A null zone id never matches, because equals(null) returns
                // false.
                List<String> zoneIdList = MainCacheBean.getAllZondIds();
                if (zoneIdList != null && zoneIdList.size() > 0) {
                    boolean hasZoneId = false;
                    for (String id : zoneIdList) {
                        if (id.equals(goodListCacheBean.priceCacheBean.zone_id)) {
                            hasZoneId =true;
                            break;
                        }
                    }
                    if (hasZoneId) {
                        goodListCacheBean.param.source = "1";
                    }
                }
                // The adapter receives goodListCacheBean.goodLists. requestGoodList clears and
                // appends to that same list and then calls notifyDataSetChanged.
                mAdapter = new ProductItemRecyclerViewAdapter(this, goodListCacheBean.goodLists,goodListCacheBean.getShareModel(),goodListCacheBean.priceCacheBean.zone_id, mFromType);
                // The footer becomes the last adapter item; the span lookup, the scroll count and
                // loadMore treat it as not being a product.
                mAdapter.addFooterView(mFooterView);
                mAdapter.setHideBrandLogo(mHideBrandLogo);
                mRecyclerView.setAdapter(mAdapter);

                // The url holds either the brand id or the store number. Without it no list or
                // category is loaded, and the header request below then returns early because
                // param.brandId is still unset.
                if (goodListCacheBean.priceCacheBean.url != null) {
                    // The progress dialog is hidden in either callback of requestGoodList.
                    FLowerSupport.showProgress(this);
                    requestGoodList(false);
                    requestCategory();
                    // Only logged-in users on a store-number list not yet marked as favourite ask
                    // the server. A positive answer flips the icon and the flag; a negative answer
                    // leaves both unchanged.
                    if (Session.isLogin() && mNeedBrandStoreSn && !mBrandFav) {
                        GoodListManager.checkFollowedBrand(goodListCacheBean.priceCacheBean.url, new GoodListManager.ICheckFollowedBrandCallback() {
                            @Override
                            public void callback(boolean fav) {
                                if (fav) {
                                    mTitleFavView.setImageResource(R.drawable.ic_details_fav);
                                    mBrandFav = true;
                                }
                            }
                        });
                    }
                }
                // Runs after requestGoodList has synchronously set param.brandId, which
                // requestAdData needs.
                requestAdData();
            }
        }
    }

    /**
     * Loads the brand header. It returns early when no brand id is set or when the id holds
     * several values separated by commas. From the first returned model, a non-empty brandDesc is
     * shown as a web page; otherwise a non-empty brandMainImage is shown as an image; if both are
     * empty the views stay as they were. On failure both header views are hidden.
     */
    private void requestAdData() {
        String brandId = goodListCacheBean.param.brandId;
        if (brandId == null || brandId.contains(",")) {
            return;
        }
        GoodListManager.requestBrandMainImage(brandId, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<BrandMainImageModel> list = (ArrayList<BrandMainImageModel>)result;
                if (list == null || list.size() <= 0) {
                    return ;
                }
                BrandMainImageModel model = list.get(0);
                if (model !=null) {
                    if (!TextUtils.isEmpty(model.brandDesc)) {
                        mHeaderImageView.setVisibility(View.GONE);
                        mWebviewLayout.setVisibility(View.VISIBLE);
                        mWebviewLayout.setUrl(ProductRecycerViewActivity.this, model.brandDesc);
                    } else if (!TextUtils.isEmpty(model.brandMainImage)) {
                        mWebviewLayout.setVisibility(View.GONE);
                        mHeaderImageView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImageView.getLayoutParams();
                        if (params == null) {
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                        // The height keeps a 750 by 290 ratio to the screen width. Multiplying
                        // before dividing keeps precision: a 1080-pixel width gives 1080 * 290 /
                        // 750 = 417 after integer division.
                        params.height =  AndroidUtils.getDisplayWidth() * 290/750;
                        mHeaderImageView.setLayoutParams(params);
                        GlideUtils.loadImage(ProductRecycerViewActivity.this, mHeaderImageView, model.brandMainImage, R.drawable.image_product_list_headview, false);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus errorType) {
                super.onFailed(errorType);
                mWebviewLayout.setVisibility(View.GONE);
                mHeaderImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one page of products. isRefresh true means starting over: on success the list is
     * cleared, the refresh header is closed and the list scrolls to the top. Before sending, it
     * writes the url into either brandStoreSn (taking brandId from the brand id cache) or brandId,
     * and sets gid when one is given. It does nothing until initData has set priceCacheBean.
     */
    public void requestGoodList(final boolean isRefresh) {
        if(goodListCacheBean == null || goodListCacheBean.priceCacheBean == null){
            return;
        }
        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {

                if (isRefresh) {
                    mPtrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrClassicFrameLayout.refreshComplete();
                        }
                    }, 100);
                }
                if (mRecyclerView == null) {
                    return;
                }

                // Cleared before the response is processed, so the next preload or load-more may
                // start.
                isLoading = false;
                mPtrClassicFrameLayout.refreshComplete();
                stopLoadMore();

                if (result != null){
                    GoodListDetail detail = (GoodListDetail) result;
                    List<GoodList> productResults = detail.goodsDtoList;
                    // The server total drives hasMore, the total text and the cap on the visible
                    // count.
                    goodListCacheBean.goodItemTotal = detail.total;

                    // Promotion tips are replaced only when the response contains some, so a
                    // response without tips keeps the previous ones.
                    if (detail.activeTipList != null && detail.activeTipList.size() > 0) {
                        goodListCacheBean.pmsList = detail.activeTipList;
                    }
                    // A response for page 1, or any refresh, replaces the list; later pages are
                    // appended.
                    if(1 ==goodListCacheBean.param.start  ||  isRefresh){
                        goodListCacheBean.goodLists.clear();
                    }
                    if(productResults != null && !productResults.isEmpty()){
                        goodListCacheBean.goodLists.addAll(productResults);
                    }

                    // Advanced only on success, so a failed page is requested again with the same
                    // start value next time.
                    goodListCacheBean.param.start += 1;// start 自增1

                    // Paging stops once the loaded count reaches the total; for example, 40 loaded
                    // of 40 stops, while 40 of 57 continues.
                    goodListCacheBean.hasMore = goodListCacheBean.goodLists.size() >= detail.total ? false : true;
                }
                // Also runs for a null result, so the views stay in step with the shared list.
                mAdapter.notifyDataSetChanged();
                mTopView.setVisibility(View.VISIBLE);
                FLowerSupport.hideProgress(ProductRecycerViewActivity.this);
                // initBrand sets the title from the first product, initGoodList shows either the
                // list or the empty view, and then the total text and promotion line are
                // refreshed.
                initBrand();
                initGoodList();
                if (goodTotal != null) {
                    goodTotal.setText(String.valueOf(goodListCacheBean.goodItemTotal));
                }
                if(tabStrip != null){
                    tabStrip.setCacheBean(goodListCacheBean);
                    updatePMS();
                }

                // After a refresh the list scrolls back to the first item.
                if (isRefresh) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailed(VipAPIStatus errorType) {
                super.onFailed(errorType);
                if (isRefresh) {
                    mPtrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrClassicFrameLayout.refreshComplete();
                        }
                    }, 100);
                }
                ToastUtils.showToast(errorType.getCode(), errorType.getMessage());
                FLowerSupport.hideProgress(ProductRecycerViewActivity.this);
                isLoading = false;
                mPtrClassicFrameLayout.refreshComplete();
                // Code 103 always shows the error view. Any other error shows the empty view only
                // when nothing has loaded yet, so a failed later page keeps the products already
                // shown.
                if (103 == errorType.getCode()) {
                    mLoadingLayout.showError();
                } else {
                    if (goodListCacheBean.goodLists == null || goodListCacheBean.goodLists.size() <= 0) {
                        shownEmpty();
                        mTopView.setVisibility(View.GONE);
                    }
                }
            }
        };
        // For store lists the url is the store number and the brand id comes from the brand id
        // cache; otherwise the url is the brand id itself.
        if(mNeedBrandStoreSn){
            goodListCacheBean.param.brandStoreSn = goodListCacheBean.priceCacheBean.url;
            goodListCacheBean.param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        }else {
            goodListCacheBean.param.brandId = goodListCacheBean.priceCacheBean.url;
        }

        // gid
        if (!TextUtils.isEmpty(mGid)) {
            goodListCacheBean.param.gid = mGid;
        }
        // Hides the end footer while the list reloads.
        if (isRefresh) {
            showEndView(false);
        }
        goodListManager.requestProductList1(this, goodListCacheBean, isRefresh, mFromType, mMinPrice, mGidList, mActiveGivetype, mSaleMode,mBrandsForCoupon, callback);
    }

    /**
     * Searches the cached cart for this screen's brand and promotion type. For each supplier and
     * each goods group whose brandId matches, it checks the discount promotions first and then the
     * gift ones, and returns the first activeInfo whose activeType equals mActiveType. It returns
     * null when the cart is not loaded or nothing matches. mBrandId and mActiveType must be
     * non-empty, which updatePMS checks before calling it.
     */
    private ActiveInfo getActiveMsgByCart() {
        CartInfo cartInfo = Cart.getCartInfo();
        if (cartInfo == null || cartInfo.supplierList == null) {
            return null;
        }
        for (SupplierInfo supplierInfo : cartInfo.supplierList) {
            if (supplierInfo == null ||supplierInfo.getBrandList() == null) {
                continue;
            }
            List<GoodsGroup> goodsGroupList = supplierInfo.getBrandList();
            for (GoodsGroup goodsGroup : goodsGroupList) {
                if (goodsGroup == null || !mBrandId.equals(goodsGroup.brandId)) {
                    continue;
                }
                if (goodsGroup.favActive != null) {
                    for (FavActiveInfo favActiveInfo : goodsGroup.favActive) {
                        if (favActiveInfo != null && favActiveInfo.activeInfo != null && mActiveType.equals(favActiveInfo.activeInfo.activeType)) {
                            return favActiveInfo.activeInfo;
                        }
                    }
                }

                if (goodsGroup.giftActive != null) {
                    for (GiftActiveInfo giftActiveInfo : goodsGroup.giftActive) {
                        if (giftActiveInfo != null && giftActiveInfo.activeInfo != null && mActiveType.equals(giftActiveInfo.activeInfo.activeType)) {
                            return giftActiveInfo.activeInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets the promotion line in the strip. Cart and detail entries prefer the live cart
     * promotion: the line is empty when isEnough() is true, otherwise it shows the promotion's
     * displayTitle, falling back to the launch message mPmsMsg. Other entries join the server tips
     * into one line, or clear the line when there are none. It runs on resume and after each page
     * load.
     */
    final void updatePMS() {
        if (tabStrip == null) {
            return;
        }
        if (mFromType == MineController.COME_FROM_DETAIL || mFromType == MineController.COME_FROM_CART) {
            if (TextUtils.isEmpty(mBrandId) || TextUtils.isEmpty(mActiveType)) {
                tabStrip.updatePMS(mPmsMsg);
                return;
            }
            ActiveInfo activeInfo = getActiveMsgByCart();
            if (activeInfo != null) {
                if (activeInfo.isEnough()) {
                    tabStrip.updatePMS("");
                } else {
                    String content;
                    content = activeInfo.displayTitle;
                    if (!TextUtils.isEmpty(content)) {
                        tabStrip.updatePMS(content);
                    } else {
                        tabStrip.updatePMS(mPmsMsg);
                    }
                }
            } else {
                tabStrip.updatePMS(mPmsMsg);
            }
        } else {
            if (goodListCacheBean.pmsList != null && goodListCacheBean.pmsList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (PMSModel model : this.goodListCacheBean.pmsList) {
                    if (model != null) {
                        // Each tip adds "type | msg " with a trailing space, so two tips give "t1
                        // | m1 t2 | m2 ".
                        stringBuilder.append(model.type).append(" | ").append(model.msg).append(" ");
                    }
                }
                tabStrip.updatePMS(stringBuilder.toString());
            } else {
                tabStrip.updatePMS("");
            }
        }
    }

    /**
     * Loads sub-categories into the cache bean. The url goes in the second argument for store
     * lists and in the first otherwise, with the other argument empty. On success a single
     * sub-category is preselected and the strip redraws; failures are ignored.
     */
    private void requestCategory() {
        VipAPICallback callback = new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                updateSubCategory();
                if (tabStrip != null) {
                    tabStrip.refreshViewsState();
                }
            }

            @Override
            public void onFailed(VipAPIStatus errorType) {
                super.onFailed(errorType);
            }
        };
        if (mNeedBrandStoreSn) {
            GoodListManager.requestGoodCategory("", goodListCacheBean.priceCacheBean.url, goodListCacheBean, callback);
        } else {
            GoodListManager.requestGoodCategory(goodListCacheBean.priceCacheBean.url, "", goodListCacheBean, callback);
        }
    }

    /**
     * Selects the sub-category automatically when exactly one non-empty name exists; with zero or
     * several names the selection is left as it is.
     */
    final void updateSubCategory() {
        if (goodListCacheBean == null) {
            return ;
        }
        if ((goodListCacheBean.subCategoryNames != null && 1 == goodListCacheBean.subCategoryNames.size() && !TextUtils.isEmpty(goodListCacheBean.subCategoryNames.get(0)))) {
            goodListCacheBean.selectedSubcategoryName = goodListCacheBean.subCategoryNames.get(0);
        }
    }

    /**
     * Derives the header title from the first product. It returns early when there are no
     * products, when the first product has no brand name, or when the title already equals that
     * brand name. Store lists prefer the store name and then its English name; other lists use
     * brandName. Discount and coupon entries keep their fixed title but still report page
     * statistics.
     */
    final void initBrand() {
        if(goodListCacheBean.goodLists == null || goodListCacheBean.goodLists.isEmpty()) {
            return;
        }
        GoodList goodList = goodListCacheBean.goodLists.get(0);
        if(goodList == null || TextUtils.isEmpty(goodList.brandName) || String.valueOf(tvHeaderTitle.getText()).equals(goodList.brandName)){
            return;
        }
        // 是否需要获取品牌名称
        if (mNeedBrandStoreSn) {
            if (!TextUtils.isEmpty(goodList.brandStoreName)) {
                mBrandName = goodList.brandStoreName;
            } else if (!TextUtils.isEmpty(goodList.brandStoreEngName)) {
                mBrandName = goodList.brandStoreEngName;
            }
        } else {
            mBrandName = goodList.brandName;
        }
        if (!mFromAgioActivePaper && mFromType != MineController.COME_FROM_COUPON) {
            tvHeaderTitle.setText(mBrandName);
            mAdapter.setBrandName(mBrandName);
        }
        initCpPage();
    }

    /**
     * Shows the list when it holds products, moving the recycler view to the front of its parent's
     * drawing order; otherwise shows the empty or error view through shownEmpty.
     */
    final void initGoodList() {
        if(goodListCacheBean.goodLists != null && goodListCacheBean.goodLists.size() > 0){
            mRecyclerView.bringToFront();
            mAdapter.notifyDataSetChanged();
        } else {
            shownEmpty();
        }
    }

    //设置统计
    private void initCpPage() {
        // Reports the page view. Cart and detail entries send their own page with mPmsMsg as the
        // id. All others send the small commodity list page, with the brand name as a property and
        // an origin built from cpFrom: 3 adds the banner and zone ids, 5 adds the selected frame
        // position, 6 sets only the origin id, and any other value sends an origin with nothing
        // set here.
        if (mExtra == null) {
            return;
        }
        switch (mFromType) {
            case MineController.COME_FROM_DETAIL: {
                CpPage page = new CpPage(CpBaseDefine.PAGE_LIEBIAO_PMS);
                CpPage.property(page, CpEvent.JsonKeyValuePairToString("zhekou_id", mPmsMsg));
                CpPage.enter(page);
                break;
            }
            case MineController.COME_FROM_CART: {
                CpPage page = new CpPage(CpBaseDefine.PAGE_LIEBIAO_COUDAN);
                CpPage.property(page, CpEvent.JsonKeyValuePairToString("coudan_id", mPmsMsg));
                CpPage.enter(page);
                break;
            }
            default: {
                CpPage commodityListSmallPage = new CpPage(CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                if (!TextUtils.isEmpty(mBrandName)) {
                    CommodityListProperty property = new CommodityListProperty();
                    property.price_id = mBrandName;
                    CpPage.property(commodityListSmallPage, new Gson().toJson(property));
                }
                CommodityListOrigin origin = new CommodityListOrigin();
                int cpFrom = mExtra.cpFrom;
                int selectPosition = mExtra.selectPosition;
                if(cpFrom == 3){//特卖banner设置
                    origin.origin_id = 3;
                    if (mExtra.mSalesADDataItem != null){
                        origin.ad_id = mExtra.mSalesADDataItem.bannerId;
                        origin.ad_place_id = mExtra.mSalesADDataItem.zone_id;
                    }
                }else if(cpFrom == 5){
                    origin.origin_id = 5;
                    origin.frame_id = String.valueOf(selectPosition);
                }else if(cpFrom == 6){
                    origin.origin_id = 6;
                }
                CpPage.setOrigin(new Gson().toJson(origin), commodityListSmallPage);
                
                CpPage.enter(commodityListSmallPage);
                break;
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }

    /**
     * Shows the cart countdown when the user is logged in and time is left. The remaining time is
     * divided by 1000 before the ticker starts, so 125000 becomes 125. Zero or less, or being
     * logged out, hides and stops the ticker.
     */
    private void initCart(){
        long restTime = CartCreator.getCartController().getRemainingTime()/1000;

        if (mTvTimeRest != null) {
            if (Session.isLogin() && restTime > 0) {
                mTvTimeRest.setVisibility(View.VISIBLE);
                mTvTimeRest.start(restTime);
            } else {
                mTvTimeRest .setVisibility(View.GONE);
                mTvTimeRest.stop();
            }
        }
    }
    /**
     * Stops the ticker, reports the last and highest visible counts, and clears the shared cache
     * bean.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTvTimeRest != null) {
            mTvTimeRest.stop();
        }
        CpUtils.cpClickSlidGoods(mVisibleCount);
        CpUtils.cpClickSlidGoods1(mMaxVisibleCount);
        if(goodListCacheBean != null){
            goodListCacheBean.clear();
        }
    }

    @Override
    public String[] listReceiveActions() {
        return new String[]{
                CartActionConstants.CART_REFRESH,
                "RESFRESH_GOOD_LIST",
                "SUBCATEGORY_SELECTED_COMPELTE",
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                "api_token_error",
                CartActionConstants.CART_TIMER_REFRESH,
                "CART_ADD_SUCCESS",
        };
    }

    @Override
    protected void onMessageReceive(String what, int code, String message, Serializable result) {
        super.onMessageReceive(what, code, message, result);
        if(CartActionConstants.CART_REFRESH.equals(what) || "api_token_error".equals(what) || CartActionConstants.CART_TIMER_REFRESH.equals(what)){
            initCart();
        } else if ("CART_ADD_SUCCESS".equals(what)) {
            if (tabStrip != null && (mFromType == MineController.COME_FROM_DETAIL || mFromType == MineController.COME_FROM_CART)) {
                tabStrip.updatePMS("");
            }
        }
        else if("RESFRESH_GOOD_LIST".equals(what)){
            requestGoodList(true);
        }else if("SUBCATEGORY_SELECTED_COMPELTE".equals(what)){
            if(tabStrip != null){
                tabStrip.refreshViewsState();
                tabStrip.updateSortParam();
            }
            FLowerSupport.showProgress(this);
            requestGoodList(true);
        }else if(SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(what)){
            requestGoodList(true);
        }
    }

    //分享
    public void gotoShare(){
        String title = getString(R.string.share_list_title);
        String defaultTitle = getString(R.string.app_name) ;
        if(!TextUtils.isEmpty(tvHeaderTitle.getText())){
            defaultTitle = tvHeaderTitle.getText().toString();
        }
        String digest = defaultTitle + getString(R.string.share_list_content);
        String shareParams = "b" + "="+ defaultTitle;


        String defaultImgPath = ShareUtils.getDefaultImgPath(this);
        if (goodListCacheBean.goodLists != null && !goodListCacheBean.goodLists.isEmpty()) {
            GoodList goodList = goodListCacheBean.goodLists.get(0);
            if (goodList != null && !TextUtils.isEmpty(goodList.imagePrefixURL)) {
                defaultImgPath = goodList.imagePrefixURL;
            }
        }
        String h5Rsc = "http://static.example/public/download/";
        if (goodListCacheBean != null && goodListCacheBean.getShareModel() != null) {
            h5Rsc = goodListCacheBean.getShareModel().getShareUrl("http://m.shop.example/");
        }
        ShareUtils.startShare(this, "YOUR_SHARE_APP_KEY", title, digest,shareParams,defaultImgPath, h5Rsc,null);
    }

    /**
     * Returns OK with a true flag under the same key that carried the launch data. The back button
     * and the system back both call it before the screen closes.
     */
    private void setResult(){
       Intent intent = new Intent();
        intent.putExtra("key_intent_data", true);
        this.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Starts a smooth scroll and, 200 ms later, jumps straight to the first item, so the list is
     * at position 0 after that delay wherever the smooth scroll has reached.
     */
    public void scrollToTop(){
        if(mRecyclerView != null){
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // The outer scrollable layout is also reset to its start, along with the list.
                if (mScrollLayout != null) {
                    mScrollLayout.scrollTo(0, 0);
                }
                scrollToTop();
                CpUtils.cpBackToTop();
                break;
            case R.id.btn_header_mine:
                MineController.gotoMinePage(this,1);
                break;
            case R.id.btn_fav_brand:
                // Needs a store number set by an earlier request; otherwise the click does
                // nothing. After the login check it removes or adds the follow depending on
                // mBrandFav. The icon and flag change only on success, which also logs an event
                // and sends a follow refresh broadcast.
                final String brand = goodListCacheBean.param.brandStoreSn;
                if (TextUtils.isEmpty(brand)) {
                    return;
                }
                AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
                    @Override
                    public void UserInfo(boolean isLogin, AccountHelper.UserInfo user) {
                        if (isLogin) {
                            if (mBrandFav) {
                                FollowNetworks.deleteBrand(brand, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        mTitleFavView.setImageResource(R.drawable.ic_details_unfav);
                                        ToastUtils.showToast(getString(R.string.toast_cancel_fav));
                                        mBrandFav = false;
                                        CpEvent.trig(CpBaseDefine.EVENT_SHOUYEFENLEI_PINPAIGUANZHU, "{\"guanzhu_id\":\"2\"}");
                                        LocalBroadcasts.sendLocalBroadcast("action_follow_brand_refresh");
                                    }

                                });
                            } else {

                                FollowNetworks.addBrand(brand, String.valueOf(3), new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object result) {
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
        }
    }

    /**
     * Refreshes the cart countdown and the promotion line each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initCart();
        // 需要实时更新PMS
        updatePMS();
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Asks the layout manager for the last visible position. GridLayoutManager is checked first
     * because it extends LinearLayoutManager, and since this list uses a grid, that branch is the
     * one taken. For a staggered grid the largest value across the spans is kept. With any other
     * manager type the previous value is returned unchanged.
     */
    final int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager =  mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            if (lastPositions == null) {
                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            for (int value : lastPositions) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        }
        return lastVisibleItemPosition;
    }
}
