/*
 * Shows the "today's best value" product list on top of GoodsListActivity by supplying the layout,
 * views, grid span rule, request parameters, presenter and adapter that the base class uses.
 * initData fills the parameters, creates a TodayHotPresenter bound to this activity and starts its
 * first load. The adapter draws from the presenter's variableDataList, so the presenter has to
 * exist before providerAdapter runs. Page size is 19 on the first load and on refresh, and 20 on
 * each load-more.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.adapter.TodayHotListItemDecoration;
import com.prisavia.jalsalia.ui.adapter.TodayHottestProductsAdapter;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.presenter.ProductListPresenterImp;
import com.prisavia.jalsalia.ui.presenter.TodayHotPresenter;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;

/**
 * 今日最值
 */
public class TodayHottestProductsActivity extends GoodsListActivity {

    public static final String URL_DEFAULT = APIConfig.URL_PREFIX + "product/today_hotest_sell/v1";

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPtrLayout = (PtrLayout) findViewById(R.id.swipe_refresh_widget);
        mPtrLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mGoTopNumButton = (GoTopNumButton) findViewById(R.id.btn_gotop);
        mGoTopNumButton.setContainerView(mRecyclerView);

        // The view helper wraps the refresh layout, so loading, empty and error views replace it.
        mViewHelper = providerViewHelper(mPtrLayout);

        HackyGridLayoutManager manager = new HackyGridLayoutManager(this, 2);
        // Item type 0 takes one of the two columns and every other type spans both; for example, a
        // header row at position 0 whose type is not 0 fills the whole width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 普通商品占一列，其余类型占满整行
                return mAdapter.getItemViewType(position) == 0 ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new TodayHotListItemDecoration(this));
        //cp
        page = new CpPage("page_weipintuan_hottest_goods");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The parameters are filled before the presenter is created and loadInit is called, so the
        // first request already carries the page size and user credentials.
        initParam();

        mViewHelper.showLoadingView();
        this.mPresenter = providePresenter();
        ((TodayHotPresenter) mPresenter).loadInit();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_todayhottest_products;
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle("今日最值");
    }

    @Override
    protected void initParam() {
        mPageListName = ZdCommonType.getPageNameByPageType(ZdCommonType.EPageListType.e_PageTypeName_TodayHost);
        // The first page asks for 19 items; load-more pages ask for 20.
        mParam.pageSize = 19;
        mParam.userToken = UserDataManager.getInstance().getUserToken();
        mParam.userSecret = UserDataManager.getInstance().getUserSecret();
    }

    @Override
    public void onRefresh() {
        // Refresh sets the size back to 19, because a load-more earlier may have left it at 20.
        this.mParam.pageSize = 19;
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The size is set before the base class sends the next-page request.
        this.mParam.pageSize = 20;
        super.onLoadMore();
    }

    @Override
    protected ProductListPresenterImp providePresenter() {
        TodayHotPresenter todayHotPresenter = new TodayHotPresenter(this, this);
        todayHotPresenter.setUrl(URL_DEFAULT);
        todayHotPresenter.setRequestParamProvider(this);
        return todayHotPresenter;
    }

    @Override
    protected LoadMoreAdapter providerAdapter() {

        // Reads variableDataList through mPresenter, so mPresenter must already be set when the
        // adapter is built.
        TodayHottestProductsAdapter adapter = new TodayHottestProductsAdapter(this, ((TodayHotPresenter) mPresenter).variableDataList);

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(this);
        // Registers the same end-of-list text under state 2457.
        loadMoreView.addState(2457, "- 已显示全部商品 -");

        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, loadMoreView);
        loadMoreAdapter.setLoadMoreListener(this);

        return loadMoreAdapter;
    }

    @Override
    protected String provideCpSource() {
        return "今日最值";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Enters the statistics page created in initView each time the activity becomes visible.
        CpPage.enter(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
