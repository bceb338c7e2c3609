/*
 * Shows one brand's product list. startMe passes the brand id, name and code as Intent extras, and
 * initView reads them and sets up the coupon view and the filter bar. initParam copies the brand
 * code and user credentials into the shared request object mParam. Each filter change writes its
 * choices into mParam and calls mPresenter.loadRefresh, while onPreLoad and onLoadFinish block and
 * release the filter bar around every load. The activity is its ScrollableLayout's scrollable
 * container through mRecyclerView, and pages arrive through a LoadMoreAdapter that calls back here
 * for the next page.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListAdapter;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.presenter.ProductListPresenterImp;
import com.prisavia.jalsalia.ui.widget.InstantCouponView;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableHelper;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableLayout;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;

import java.util.List;

/**
 * 使用场景：品牌专场列表页。
 *
 * 功能1：具备简单商品列表筛选功能。
 * 功能2：具备商品列表数据的懒加载功能。
 * 功能3：具备筛选条件吸顶功能(scrollview和recyclerview协调滚动)。
 * 功能4：具备滚动到底部自动加载功能。
 */
public class BrandGoodsListActivity extends GoodsListActivity implements ScrollableHelper.ScrollableContainer {

    /**
     * The presenter built in providePresenter requests this endpoint.
     */
    public static final String URL_DEFAULT = APIConfig.URL_PREFIX + "brand/product/list/v1";

    ScrollableLayout mScrollableLayout;
    InstantCouponView mCouponView;
    FilterBannerView mFilterBannerView;
    String brandId;
    String brandName;
    /**
     * These three are filled from the Intent extras in initView; brandSn is only set there, so
     * initParam sees null if it runs before initView.
     */
    String brandSn;

    public static void startMe(Context context, String brandId, String brandName, String brandSn) {
        // Nothing starts when context is null or brandId is null or empty; brandName and brandSn
        // may be missing, and the title then falls back to a fixed text.
        if (context != null && !TextUtils.isEmpty(brandId)) {
            Intent intent = new Intent(context, BrandGoodsListActivity.class);
            intent.putExtra("brandId", brandId);
            intent.putExtra("brandName", brandName);
            intent.putExtra("brandSn", brandSn);
            context.startActivity(intent);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_brand_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        brandId = getIntent().getStringExtra("brandId");
        brandName = getIntent().getStringExtra("brandName");
        brandSn = getIntent().getStringExtra("brandSn");

        // 具备滚动控制能力的控件。
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        mScrollableLayout.getHelper().setCurrentScrollableContainer(this);

        // 底部优惠券
        mCouponView = (InstantCouponView) findViewById(R.id.instant_coupon_view);
        mCouponView.setSourceType(1);
        // Coupons are requested with the brand code, and load is called in initData and again on
        // every onRefresh.
        mCouponView.addRequestParam("brandSn", brandSn);

        // 筛选条
        mFilterBannerView = (FilterBannerView) findViewById(R.id.filter_banner_view);
        // 懒加载控制需要rootView的引用。
        mFilterBannerView.setRootView(findViewById(R.id.root_view));
        // 提供新的固定参数。
        mFilterBannerView.addRequestParam("realBrandId", brandId);
        // The filter bar gets the brand id as realBrandId while the list request itself uses the
        // brand code; ClassifiedProductListActivity passes listType 1 here instead of 0.
        mFilterBannerView.addRequestParam("listType", "0");
        // 提供筛选回调，将可选项、排序等作用到列表的请求参数。
        mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
            @Override
            public void onFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {
                // All five fields are overwritten on every filter change, so a null passed in
                // clears an earlier choice.
                mParam.sort = sort;
                mParam.productType = type;
                mParam.catName2 = categoryName2;
                mParam.sizeName = sizeName;
                mParam.hasStock = hasStock;
                // When mViewHelper.mState is not 1 the full loading view replaces the content;
                // when it is 1 a progress dialog is shown instead, which onLoadFinish dismisses.
                if (mViewHelper.mState != 1) {
                    mViewHelper.showLoadingView();
                } else {
                    SimpleProgressDialog.show(BrandGoodsListActivity.this);
                }
                mPresenter.loadRefresh();
            }
        });
    }

    @Override
    public void onPreLoad(int page) {
        super.onPreLoad(page);
        // 加载数据期间，不允许对筛选条进行操作。如果想移除懒加载的功能，可直接调用setEnabled(false)。
        mFilterBannerView.setBlocking(true);
    }

    @Override
    public void onLoadFinish(int page) {
        // SimpleProgressDialog.dismiss below runs after every load, whether or not onFilter opened
        // the dialog.
        super.onLoadFinish(page);
        // 数据加载完成或失败，允许对筛选条进行操作，原设置项全部生效。
        mFilterBannerView.setBlocking(false);
        // 重置懒加载后，进度对话框没有消失，强制消失
        SimpleProgressDialog.dismiss();
    }

    @Override
    public View getScrollableView() {
        // scrollview和recyclerview协调滚动，需要返回当前recyclerview的引用。
        return mRecyclerView;
    }

    @Override
    protected void initParam() {
        mPageListName = ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_BrandGoodsList);
        // 固定请求类型为品牌搜索
        mParam.brandSn = brandSn;
        // 收藏标记
        mParam.userToken = UserDataManager.getInstance().getUserToken();
        // Token and secret are copied when initParam runs; nothing in this class re-reads them
        // later.
        mParam.userSecret = UserDataManager.getInstance().getUserSecret();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 加载手动领取优惠券。
        super.initData(savedInstanceState);
        mCouponView.load();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mCouponView.load();
    }

    @Override
    protected ProductListPresenterImp providePresenter() {
        // The activity is also registered as the presenter's request-parameter provider.
        ProductListPresenterImp presenter = new ProductListPresenterImp.Builder(this, this)
                .setUrl(URL_DEFAULT).setRequestParamProvider(this).build();
        return presenter;
    }

    @Override
    protected LoadMoreAdapter providerAdapter() {
        // The adapter is given mPresenter.mProductList, so mPresenter must already exist when
        // providerAdapter runs, and the list the presenter fills is the one shown.
        SimpleProductListAdapter adapter = new BrandProductListAdapter(this, mPresenter.mProductList);

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(this);
        // The load-more footer shows this text for state 2457.
        loadMoreView.addState(2457, "- 已显示全部商品 -");
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, loadMoreView);
        loadMoreAdapter.setLoadMoreListener(this); // 加载下一页回调

        return loadMoreAdapter;
    }

    @Override
    protected String provideCpSource() {
        return "品牌专场列表页";
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle(TextUtils.isEmpty(brandName)? "品牌专场" : brandName);
    }

    /**
     * An inner class, so it can reach the activity's mContext and mPageListName.
     */
    public class BrandProductListAdapter extends SimpleProductListAdapter {

        public BrandProductListAdapter(Context context, List<ProductListEntity> productList) {
            super(context, productList);
        }

        /**
         * Only productId, virtualBrandId and mPageListName vary; the other arguments to
         * ProductDetail.startMe are fixed for this page.
         */
        @Override
        protected void startProductDetail(String productId, String virtualBrandId) {
            // 跳转商品详情，仅需提供商品ID，如果需要品牌号(brandId)等可自行添加。
            ProductDetail.startMe(BrandGoodsListActivity.this.mContext, productId, virtualBrandId, false, 5, "",true,BrandGoodsListActivity.this.mPageListName);
        }
    }

}
