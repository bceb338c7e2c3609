/*
 * Shows a two-column product grid with pull-to-refresh and paging at the bottom. initData runs the
 * initParam hook, shows the loading view, builds the presenter and starts the first refresh. The
 * presenter answers through the ProductListViewCallback methods, which switch between loading,
 * data, error and empty views and set the load-more footer's state. The adapter reads the
 * presenter's own mProductList, and the presenter reads its request parameters from mParam through
 * provideRequestParam. Subclasses change the request through initParam and the read_source
 * statistic through provideCpSource.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListAdapter;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListItemDecoration;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.presenter.ProductListPresenterImp;
import com.prisavia.jalsalia.ui.presenter.ProductListViewCallback;
import com.prisavia.jalsalia.ui.presenter.RequestParamProvider;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMore;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;

public class GoodsListActivity extends BaseWrapperActivity implements PtrLayout.OnRefreshListener, LoadMore.OnLoadMoreListener, View.OnClickListener, ProductListViewCallback, RequestParamProvider {

    /**
     * Custom footer state: providerAdapter registers an end-of-list label for it, and
     * onLoadMoreEmpty switches the footer to it.
     */
    public static final int STATE_EMPTY = 0x999;

    PtrLayout mPtrLayout;

    RecyclerView mRecyclerView;

    LoadMoreAdapter mAdapter;

    VaryViewHelper mViewHelper;

    GoTopNumButton mGoTopNumButton;

    //页面来源
    String mPageListName;

    ProductListPresenterImp mPresenter;
    /**
     * One instance serves every request, so fields set in initParam, or changed later, apply to
     * every later refresh and load-more.
     */
    ProductListParam mParam = new ProductListParam();
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPtrLayout = (PtrLayout) findViewById(R.id.swipe_refresh_widget);
        mPtrLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The grid has two columns, so products appear side by side in pairs.
        mRecyclerView.setLayoutManager(new HackyGridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SimpleProductListItemDecoration(this));

        mGoTopNumButton = (GoTopNumButton) findViewById(R.id.btn_gotop);
        mGoTopNumButton.setContainerView(mRecyclerView);
        // initData calls showLoadingView on this helper, so initView has to run before initData.
        mViewHelper = providerViewHelper(mPtrLayout);
    }

    /**
     * Subclasses override this hook; the value becomes read_source in the onPreLoad event, and the
     * default sends an empty string.
     */
    protected String provideCpSource() {
        return "";
    }

    /**
     * The error, loading and empty views are inflated with no parent so the helper can swap them
     * in place of the data view. Because the activity is the refresh listener, onClick handles the
     * error view's retry button.
     */
    protected VaryViewHelper providerViewHelper(View data) {
        LayoutInflater inflater = LayoutInflater.from(this);
        VaryViewHelper helper = new VaryViewHelper.Builder()
                .setDataView(data)
                .setErrorView(inflater.inflate(R.layout.common_error_layout, null, false))
                .setLoadingView(inflater.inflate(R.layout.common_loading_layout, null, false))
                .setEmptyView(inflater.inflate(R.layout.common_empty_layout, null, false))
                .setRefreshListener(this)
                .build();
        return helper;
    }

    /**
     * The activity is passed as the view callback and as the parameter provider, so every request
     * reads mParam.
     */
    protected ProductListPresenterImp providePresenter() {
        ProductListPresenterImp presenter = new ProductListPresenterImp.Builder(this, this)
                .setUrl(ProductListPresenterImp.Builder.URL_DEFAULT)
                .setRequestParamProvider(this)
                .build();
        return presenter;
    }

    /**
     * This reads mPresenter.mProductList, so it works only after providePresenter has run. The
     * adapter shares that list, so a later refresh only needs notifyDataSetChanged and no new
     * adapter.
     */
    protected LoadMoreAdapter providerAdapter() {
        SimpleProductListAdapter originAdapter = new SimpleProductListAdapter(this, mPresenter.mProductList);
        originAdapter.providePageListType(mPageListName);

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(this);
        loadMoreView.addState(STATE_EMPTY, "- 已显示全部商品 -");

        LoadMoreAdapter adapter = new LoadMoreAdapter(originAdapter, loadMoreView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    public ProductListParam provideRequestParam() {
        return mParam;
    }

    /**
     * @should be override by the other activity
     */
    protected void initParam(){

    }

    /**
     * initParam runs before the presenter is built, so the first loadRefresh already sees the
     * subclass's parameters.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initParam();
        mViewHelper.showLoadingView();
        mPresenter = providePresenter();
        mPresenter.loadRefresh();
    }

    @Override
    public void onRefresh() {
        mPresenter.loadRefresh();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    @Override
    public void onPreLoad(int listNum) {
        String cpSource = provideCpSource();
        // For example, listNum 20 with the default source gives
        // {"list_num":"20","read_source":""}.
        String param = "{\"list_num\":\"" + listNum + "\",\"read_source\":\"" + cpSource + "\"}";
        CpEvent.trig("active_weipintuan_product_list_num", param);
    }

    @Override
    public void onLoadFinish(int listNum) {

    }

    @Override
    public void onLoadRefreshSuccess() {
        // The adapter is created on the first successful refresh only. Later refreshes reuse it,
        // redraw it and reset its footer state.
        if (mAdapter == null) {
            mAdapter = providerAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            mAdapter.setState(272);
        }
        // The go-top button shows the total reported by the presenter. The list then scrolls back
        // to the top and the button is hidden, since the new data starts at position 0.
        mGoTopNumButton.updateCount(mPresenter.mTotal);
        mViewHelper.showDataView();
        mPtrLayout.setRefreshing(false);
        mRecyclerView.smoothScrollToPosition(0);
        mGoTopNumButton.hide();
    }

    @Override
    public void onLoadRefreshFailed(int httpCode, String message) {
        // The adapter is still null if the very first refresh fails, so the footer is reset only
        // when it exists.
        if (mAdapter != null) {
            mAdapter.setState(272);
        }
        mPtrLayout.setRefreshing(false);
        mViewHelper.showErrorView();
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoadMoreSuccess() {
        mAdapter.setState(272);
    }

    @Override
    public void onLoadMoreFailed(int httpCode, String message) {
        mPtrLayout.setRefreshing(false);
        // The footer takes a different state from the one set on success, and the server message
        // is shown as a toast.
        mAdapter.setState(274);
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoadRefreshEmpty() {
        // An empty first page replaces the whole grid with the empty view.
        mViewHelper.showEmptyView();
    }

    @Override
    public void onLoadMoreEmpty() {
        mPtrLayout.setRefreshing(false);
        // The footer changes to the end-of-list label, so no further load-more starts.
        mAdapter.setState(STATE_EMPTY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the error view shows the loading view again and repeats the refresh with
            // the same parameters.
            case R.id.vv_error_refresh:
                mViewHelper.showLoadingView();
                mPresenter.loadRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The screen closes after the base class has handled the left button.
        finish();
    }
}
