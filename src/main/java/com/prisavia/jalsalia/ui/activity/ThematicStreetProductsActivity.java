/*
 * Shows the product list of one theme street, keyed by the banner id passed in the launching
 * Intent, and loads it page by page from the theme endpoint with the current filter values.
 * startMe packs the banner id and ad item into the Intent. initView reads them back, wires the
 * views and starts the first load. Filter changes, pull-to-refresh and the retry click all go
 * through loadThematicProductList, which restarts at START_PAGE, while scrolling to the end goes
 * through loadMoreThematicProductList, which advances the page. Both send one request whose
 * callback fills productEntities, the list the adapter draws from. isLoading keeps a single
 * request in flight and only finishPullRefresh clears it.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.thematicstreet.ThematicStreetProductModel;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListAdapter;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListItemDecoration;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.InstantCouponView;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableHelper;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableLayout;
import com.prisavia.jalsalia.ui.widget.showcase.ShowCase;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;
import com.jalsalia.netcontainer.vary.VaryHelper;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import java.util.ArrayList;

/**
 * 主题街 商品列表
 */
public class ThematicStreetProductsActivity extends BaseWrapperActivity implements PtrLayout.OnRefreshListener, ScrollableHelper.ScrollableContainer {

    /**
     * Intent extra keys written by startMe and read back in initIntentData.
     */
    public static final String PARRAM_BANNERID = "PARRAM_BANNERID";
    public static final String PARRAM_ADENTITY = "PARRAM_ADENTITY";
    private static final String DIALOG_TAG = "ProductDialog";

    /**
     * An empty banner id stops every list request, because both load methods check it first.
     */
    private String mBannerId;
    /**
     * Set from the brand's index image in onSuccess and used both for the header image and for the
     * share image URL.
     */
    String mFileName;
    /* 筛选项 */
    String mSort;
    String mHasStock;
    String mSize;
    String mType;
    String mCategoryName;

    /**
     * Page numbers start at 1; mPageNum starts at 0, so load-more does nothing until a first load
     * has set it to START_PAGE.
     */
    protected int START_PAGE = 1;
    protected int mPageNum;
    /**
     * Set to true just before a request and cleared only in finishPullRefresh, so a second load
     * call made while one is running is ignored.
     */
    protected boolean isLoading = false;
    /**
     * Custom load-more footer state, registered with the "all products shown" text and set once
     * the list has reached its end.
     */
    public static final int CUSTOMEMPTY = 2457;

    private String ad_id;
    private String ad_place_id;
    private String frame_id;

    /**
     * The adapter is built on this same list object, so the callback clears or appends here and
     * then calls notifyDataSetChanged on the wrapping adapter.
     */
    ArrayList<ProductListEntity> productEntities = new ArrayList<ProductListEntity>();

    /**
     * Holds the last successful response; a failure leaves it unchanged, and both the share button
     * and the go-top count read from it.
     */
    ThematicStreetProductModel mCurrentModel;

    private PtrLayout mSwipeRefreshWidget;
    ScrollableLayout scrollableLayout;
    ImageView mHeaderImageView;
    InstantCouponView mCouponView;
    RecyclerView mRecyclerView;
    GoTopNumButton mGoTop;

    LoadMoreAdapter loadMoreAdapter;
    VaryHelper mVariableView;
    FilterBannerView mFilterBannerView;

    /**
     * Default title; an ad item in the Intent overwrites it with its pictitle, even when that
     * value is null.
     */
    private String mPictitle = "主题团";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_thematicstreet_products;
    }

    /**
     * Returns without starting anything when the context is null or the banner id is empty; the ad
     * item may be null.
     */
    public static void startMe(Context context, String bannerId, AdvertisementItem advEntity) {
        if (context == null || TextUtils.isEmpty(bannerId)) {
            return;
        }

        Intent intent = new Intent(context, ThematicStreetProductsActivity.class);
        intent.putExtra(PARRAM_BANNERID, bannerId);
        intent.putExtra(PARRAM_ADENTITY, advEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The Intent must be read before the views are built, because initView hands mBannerId to
        // the coupon and filter views and starts the first load.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        mBannerId = getIntent().getStringExtra(PARRAM_BANNERID);
        AdvertisementItem advEntity = (AdvertisementItem) getIntent().getSerializableExtra(PARRAM_ADENTITY);
        if (advEntity != null) {
            mPictitle = advEntity.pictitle;
            ad_id = advEntity.bannerId;
            ad_place_id = advEntity.zone_id;
        }
        initCpPage();
    }

    private void initCpPage() {
        page = new CpPage("page_weipintuan_url_special", true);
        int origin_id = 2;
        // Builds the JSON by string concatenation with unquoted values, so ad_id "12" becomes
        // "ad_id":12 and a null field becomes null.
        String property = "{\"origin_id\":" + origin_id + ",\"ad_id\":" + ad_id + ",\"ad_place_id\":" + ad_place_id + "," +
                "\"frame_id\":" + frame_id + "}";
        CpPage.property(page, property);

        CpPage page_search_result = new CpPage("page_weipintuan_goods_list", true);
        String tempProperty = "{\"page_name\":" + "\"" + mPictitle + "\"}";
        CpPage.property(page_search_result, tempProperty);
    }

    private void initView() {
        mSwipeRefreshWidget = (PtrLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        // Lets the scrollable layout query getScrollableView, which returns the product
        // RecyclerView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        mHeaderImageView = (ImageView) findViewById(R.id.header_advert_imageView);
        mCouponView = (InstantCouponView) findViewById(R.id.instant_coupon_view);
        mCouponView.setSourceType(0);
        // The coupon request and the filter request both take the banner id as virtualBrandId.
        mCouponView.addRequestParam("virtualBrandId", mBannerId);

        mFilterBannerView = (FilterBannerView) findViewById(R.id.filter_banner_view);
        mFilterBannerView.setRootView(findViewById(R.id.root_view));
        mFilterBannerView.addRequestParam("virtualBrandId", mBannerId);

        mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
            @Override
            public void onFilter(String type, String catName2, String sizeName, String sort, String hasStock) {
                // The filter values are stored first so that the request built in onRequestData
                // carries them.
                mHasStock = hasStock;
                mSort = sort;
                mType = type;
                mCategoryName = catName2;
                mSize = sizeName;

                // 筛选
                if (mVariableView.mState != 272) {
                    // Unless the vary helper is in state 272, the full-screen loading view is
                    // shown; in that state a progress dialog over the list is used instead, and
                    // finishPullRefresh dismisses it.
                    mVariableView.showLoadingView();
                } else {
                    SimpleProgressDialog.show(ThematicStreetProductsActivity.this);
                }

                // If a load is already running, this call does nothing and the indicator shown
                // above stays until the running request ends.
                loadThematicProductList();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two-column product grid.
        mRecyclerView.setLayoutManager(new HackyGridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SimpleProductListItemDecoration(this));

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(this);
        loadMoreView.addState(CUSTOMEMPTY, "- 已显示全部商品 -");

        SimpleProductListAdapter simpleProductListAdapter = new SimpleProductListAdapter(this, productEntities);
        simpleProductListAdapter.providePageListType(mPictitle);
        // Wraps the product adapter to add the load-more footer; reaching the footer calls
        // initProductDatas(true).
        loadMoreAdapter = new LoadMoreAdapter(simpleProductListAdapter, loadMoreView);
        loadMoreAdapter.setLoadMoreListener(new LoadMore.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initProductDatas(true);
            }
        });

        mRecyclerView.setAdapter(loadMoreAdapter);

        // The click runs when the user taps the error or empty view, and it reloads from the first
        // page.
        mVariableView = VaryBuilder.buildDefaultVaryHelper(mSwipeRefreshWidget, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVariableView.showLoadingView();
                loadThematicProductList();
            }
        });


        mGoTop = (GoTopNumButton) findViewById(R.id.btn_gotop);
        mGoTop.setContainerView(mRecyclerView);

        // First load on screen creation; pull-to-refresh later repeats both of these calls.
        mVariableView.showLoadingView();
        loadThematicProductList(); //加载商品列表
        mCouponView.load(); //加载头部优惠券
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!TextUtils.isEmpty(mPictitle)) {
            mSDKTitleBar.setTitle(mPictitle);
        }
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    /**
     * A count of zero or less leaves the button's count unchanged.
     */
    final void updateGoTopCount(int count) {
        if (count > 0) {
            mGoTop.updateCount(count + "");
        }
    }

    public void initProductDatas(boolean isLoadMore) {
        if (isLoadMore) {
            loadMoreThematicProductList(); //加载更多商品列表
        } else {
            loadThematicProductList(); //加载商品列表
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /* 点击分享 */
    @Override
    public void onRightClicked() {
        // Sharing only works after a response that carried share data, which is the same condition
        // finishPullRefresh uses to show the right button.
        if (null != mCurrentModel && null != mCurrentModel.getShare()) {
            String imageUrl = ImageUrlUtility.buildUrl(mFileName, IImageType.AD_LIST, mContext);
            if(TextUtils.isEmpty(mPictitle)){
                mPictitle = "正点购";
            }
            // Share parameter is "b=" plus the title; with the default title it is "b=主题团".
            String params = String.format("b=%s", mPictitle);
            String url = mCurrentModel.getShare().getUrl();

            ZdShareController.startShare(this, "YOUR_SHARE_APP_KEY", url, imageUrl, params, new IShareListener() {
                @Override
                public void onShareCB(int reponse, int appId, String msg) { //分享回调
                    // Builds the event JSON with an empty goods_id and a "." before the source;
                    // for example appId 3 and reponse 1 give share_channel "3" and share_success
                    // "1".
                    String properties = "{\"goods_id\":\"" + "" + "\",\"share_channel\":\"" + appId
                            + "\",\"read_source\":\"" + "." + "主题街商品列表页" + "\""
                            + ",\"share_success\":\"" + reponse + "\"}";
                    CpEvent.trig("active_weipintuan_share_to", properties);
                }
            });
        }
    }

    /* 下拉刷新 */
    @Override
    public void onRefresh() {
        // Restarts from page one and reloads the coupon header; the list part is ignored while
        // another load is running.
        loadThematicProductList(); //加载商品列表
        mCouponView.load(); //加载头部优惠券
    }

    /*结束下拉刷新*/
    final void finishPullRefresh() {
        // Runs on every response, so the share button follows whether the latest model has share
        // data.
        if (null != mCurrentModel && null != mCurrentModel.getShare()) {
            mSDKTitleBar.setRightVisibility(View.VISIBLE);
        } else {
            mSDKTitleBar.setRightVisibility(View.GONE);
        }

        // The refresh spinner, filter blocking and dialog are reset only when a load was marked
        // running.
        if (isLoading) {
            mSwipeRefreshWidget.setRefreshing(false);
            mFilterBannerView.setBlocking(false);
            SimpleProgressDialog.dismiss();
            isLoading = false;
        }
    }

    /**
     * 主题街频道商品列表
     */
    private void loadThematicProductList() {
        // The request goes out only when a banner id exists and no other load is running; only
        // then is the page reset to START_PAGE, so a load-more in flight keeps its page number.
        if (!TextUtils.isEmpty(mBannerId) && !isLoading) {
            isLoading = true;
            mPageNum = START_PAGE;
            // Blocks filter input until finishPullRefresh unblocks it, so filters cannot change
            // while the first page is being fetched.
            mFilterBannerView.setBlocking(true);
            onRequestData();
            String read_source = "主题街-商品列表页";
            // list_num here is always START_PAGE, giving "list_num":"1".
            String properties = "{\"list_num\":\"" + mPageNum + "\",\"read_source\":\"" + read_source + "\"}";
            CpEvent.trig("active_weipintuan_product_list_num", properties);
        }
    }


    /**
     * 加载更多
     */
    private void loadMoreThematicProductList() {
        // The page check keeps load-more from running before the first load has set the page
        // number.
        if (!TextUtils.isEmpty(mBannerId) && !isLoading && mPageNum >= START_PAGE) {
            isLoading = true;
            // The page is advanced before the request; the failure paths decrement it so the next
            // load-more asks for the same page again.
            mPageNum++;
            onRequestData();
        }
    }


    /**
     * 接口请求
     */
    private void onRequestData() {
        String url = APIConfig.URL_PREFIX + "product/theme/v1";//主题街商品列表
        ProductListParam productListParam = new ProductListParam();
        productListParam.virtualBrandId = mBannerId;
        productListParam.page = mPageNum;
        productListParam.sort = mSort;
        productListParam.productType = mType;
        productListParam.catName2 = mCategoryName;
        productListParam.sizeName = mSize;
        productListParam.hasStock = mHasStock;
        // User credentials are read on every request, so a login change is picked up by the next
        // page.
        productListParam.userToken = UserDataManager.getInstance().getUserToken();
        productListParam.userSecret = UserDataManager.getInstance().getUserSecret();

        // The response is parsed into ThematicStreetProductModel and delivered to vipAPICallback,
        // for both first-page and load-more requests.
        AQueryCallbackUtil.get(url, productListParam, ThematicStreetProductModel.class, vipAPICallback);
    }

    private VipAPICallback vipAPICallback = new VipAPICallback() {
        @Override
        public void onFailed(VipAPIStatus status) {
            super.onFailed(status);

            // The literal 1 matches START_PAGE; on that page a failure replaces the whole screen,
            // while on later pages only the footer changes.
            switch (mPageNum) {
                case 1:
                    // Code 24001 selects the empty view and any other code selects the error view.
                    if (24001 == status.getCode()) {
                        mVariableView.showEmptyView();
                    } else {
                        mVariableView.showErrorView();
                    }
                    productEntities.clear();
                    break;
                default:
                    // Rolls back the page advanced by load-more: if page 3 fails, mPageNum returns
                    // to 2 and the next load-more asks for 3 again.
                    mPageNum--;
                    if (24001 == status.getCode()) {
                        loadMoreAdapter.setState(CUSTOMEMPTY);
                    } else {
                        loadMoreAdapter.setState(274);
                    }
                    break;
            }
            finishPullRefresh();

            // The total comes from the last successful model, because a failure does not replace
            // it.
            if (mCurrentModel != null) {
                updateGoTopCount(mCurrentModel.getTotal());
            }
        }

        @Override
        public void onSuccess(Object resultObj) {
            super.onSuccess(resultObj);

            // A null result is handled below, by the same rules as a failed request.
            mCurrentModel = (ThematicStreetProductModel) resultObj;

            // Clears isLoading before the list is updated, so a load-more triggered by the
            // rebinding can start a new request.
            finishPullRefresh();

            if (mCurrentModel != null) {
                //标题图片
                if (null != mCurrentModel.getBrand()) {
                    mFileName = mCurrentModel.getBrand().getIndex_image();
                }
                //商品列表
                if (null != mCurrentModel.getProductList()) {
                    // The first page replaces the list, switches to the data view and shows the
                    // filter showcase guide.
                    if (mPageNum == START_PAGE) {
                        productEntities.clear();
                        mVariableView.showDataView();
                        ShowCase.getInstance().show(ThematicStreetProductsActivity.this, "showcase_id_filter_3.8.1", mFilterBannerView);
                    }
                    productEntities.addAll(mCurrentModel.getProductList());

                    // The end is found by comparing the loaded count with the total: if pages
                    // return 20, 20 and 5 items and the total is 45, the third page makes 45 equal
                    // 45 and the footer becomes CUSTOMEMPTY; otherwise state 272 keeps load-more
                    // going.
                    if (productEntities.size() == mCurrentModel.getTotal()) { //数据全部加载完，关闭pulltorefesh上拉加载功能
                        loadMoreAdapter.setState(CUSTOMEMPTY);
                    } else {
                        loadMoreAdapter.setState(272);
                    }
                    //回滚到顶部
                    if (mPageNum == START_PAGE) {
                        // Only a fresh first page scrolls back to the top and hides the go-top
                        // button.
                        mRecyclerView.smoothScrollToPosition(0);
                        mGoTop.hide();
                    }
                } else { // 处理返回数据 0 的情况
                    // A response without a product list empties the screen on page one; on later
                    // pages it marks the end of the list.
                    if (mPageNum == START_PAGE) { // 第一页数据为空的情况
                        productEntities.clear();
                        mVariableView.showEmptyView();
                    } else if (mPageNum > START_PAGE) {
                        loadMoreAdapter.setState(CUSTOMEMPTY); //数据全部加载完，关闭pulltorefesh上拉加载功能
                    }
                }

                // mFileName keeps its earlier value when a response has no brand, so the header
                // stays as it was.
                if (!TextUtils.isEmpty(mFileName)) {
                    mHeaderImageView.setVisibility(View.VISIBLE);

                    String urlHeader = ImageUrlUtility.buildUrl(mFileName, IImageType.AD_LIST, mContext);
                    GlideUtils.loadImage(mContext, mHeaderImageView, urlHeader, R.drawable.default_image_operation_goods);
                } else {
                    mHeaderImageView.setVisibility(View.GONE);
                }
            } else {
                // A null model means an error view on page one; on later pages the footer shows
                // state 274 and the page is rolled back.
                if (mPageNum == START_PAGE) {
                    productEntities.clear();
                    mVariableView.showErrorView();
                } else if (mPageNum > START_PAGE) {
                    loadMoreAdapter.setState(274);
                    mPageNum--;
                }
            }
            // Refreshes the wrapped list and footer after every path above, including the clears.
            loadMoreAdapter.notifyDataSetChanged();


            if (mCurrentModel != null) {
                updateGoTopCount(mCurrentModel.getTotal());
            }
        }
    };
}
