/*
 * Shows a two-column, paged product grid with pull-to-refresh, a load-more footer, a filter banner
 * and a helper that swaps in loading, empty or error views. initView builds the widgets, and
 * initData then calls initParam before creating the presenter, so any param a subclass sets is
 * ready for the first load. The presenter reports back through the ProductListViewCallback methods
 * here, and the adapter is built lazily on the first successful refresh around the presenter's own
 * product list. Subclasses customise the list through initParam, onProductFilter and
 * provideCpSource, and an initParam that touches mFilterBannerView relies on initView having run
 * first.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListAdapter;
import com.prisavia.jalsalia.ui.adapter.SimpleProductListItemDecoration;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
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

public class BaseProductListFragment extends BaseWrapperFragment implements PtrLayout.OnRefreshListener, LoadMore.OnLoadMoreListener,
		View.OnClickListener, ProductListViewCallback, RequestParamProvider {
	/**
	 * Footer state shown when paging runs out of items; providerAdapter gives it a text label and
	 * onLoadMoreEmpty sets it.
	 */
	public static final int STATE_EMPTY = 2457;

	PtrLayout mPtrLayout;
	RecyclerView mRecyclerView;
	GoTopNumButton mGoTopNumButton;
	FilterBannerView mFilterBannerView;
	Activity mActivity;
	ProductListPresenterImp mPresenter;
	/**
	 * One param object for the fragment's lifetime; provideRequestParam returns this same instance
	 * and subclasses change its fields in place.
	 */
	ProductListParam mParam = new ProductListParam();
	String mPageListName;

	/**
	 * Stays null until the first successful refresh creates it in onLoadRefreshSuccess.
	 */
	LoadMoreAdapter mAdapter;

	VaryViewHelper mViewHelper;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for the layout manager, decorations, inflater, presenter and adapter
		// built later.
		mActivity = activity;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_classified_products;
	}

	@Override
	protected void initView(View rootView) {
		mPtrLayout = (PtrLayout) rootView.findViewById(R.id.swipe_refresh_widget);
		mPtrLayout.setOnRefreshListener(this);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new HackyGridLayoutManager(mActivity, 2));
		mRecyclerView.addItemDecoration(new SimpleProductListItemDecoration(mActivity));
		mGoTopNumButton = (GoTopNumButton) rootView.findViewById(R.id.btn_gotop);
		// Gives the go-top button the list it scrolls and tracks.
		mGoTopNumButton.setContainerView(mRecyclerView);

		// The refresh layout is the data view, so loading, error and empty views replace the whole
		// list area rather than a single row.
		mViewHelper = providerViewHelper(mPtrLayout);
		mFilterBannerView = (FilterBannerView) rootView.findViewById(R.id.filter_banner_view);
		mFilterBannerView.setCustomStyle();
		mFilterBannerView.setRootView(rootView.findViewById(R.id.root_view));
		// Every request the filter banner makes carries listType "1".
		mFilterBannerView.addRequestParam("listType", "1");
		mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
			@Override
			public void onFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {
				BaseProductListFragment.this.onProductFilter(type, categoryName2, sizeName, sort, hasStock);
			}
		});
	}

	/**
	 * Empty hook: the banner's filter choices are forwarded here, and a subclass decides how to
	 * apply them.
	 */
	protected void onProductFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {

	}

	/**
	 * Read list source for the page analytics event in onPreLoad; the default is an empty string.
	 */
	protected String provideCpSource() {
		return "";
	}

	protected VaryViewHelper providerViewHelper(View container) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		VaryViewHelper helper = new VaryViewHelper.Builder()
				.setDataView(container)
				.setErrorView(inflater.inflate(R.layout.common_error_layout, null, false))
				.setLoadingView(inflater.inflate(R.layout.common_loading_layout, null, false))
				.setEmptyView(inflater.inflate(R.layout.common_empty_layout, null, false))
				.setRefreshListener(this).build();
		return helper;
	}

	protected ProductListPresenterImp providePresenter() {
		ProductListPresenterImp imp = new ProductListPresenterImp.Builder(mActivity, this)
				.setUrl(ProductListPresenterImp.Builder.URL_DEFAULT)
				.setRequestParamProvider(this).build();
		return imp;
	}

	protected LoadMoreAdapter providerAdapter() {
		// The adapter wraps the presenter's own product list, so this needs mPresenter to exist,
		// and loaded items show once the adapter is notified.
		SimpleProductListAdapter originAdapter = new SimpleProductListAdapter(mActivity, mPresenter.mProductList);
		originAdapter.providePageListType(mPageListName);
		DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(mActivity);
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
	 * Empty hook, run by initData just before the presenter is built.
	 */
	protected void initParam() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);
		initParam();
		mPresenter = providePresenter();
	}

	public void loadSelected() {
		if (mPresenter != null && mViewHelper != null) {
			// The loading view appears only when the presenter reports that a load actually
			// started; before initView and initData have run, the call does nothing.
			boolean startLoad = mPresenter.loadSelected();
			if (startLoad) {
				mViewHelper.showLoadingView();
			}
		}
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
	public void onPreLoad(int page) {
		String source = provideCpSource();
		// For page 3 with source "Shoes" this gives {"list_num":"3","read_source":"Shoes"}.
		String property = "{\"list_num\":\"" + page + "\",\"read_source\":\"" + source + "\"}";
		CpEvent.trig("active_weipintuan_product_list_num", property);
		// Filter input is blocked while a page loads and unblocked in onLoadFinish.
		mFilterBannerView.setBlocking(true);
	}

	@Override
	public void onLoadFinish(int page) {
		mFilterBannerView.setBlocking(false);
	}

	@Override
	public void onLoadRefreshSuccess() {
		// The first success attaches a new adapter; later refreshes reuse it and reset the footer
		// to 272.
		if (mAdapter == null) {
			mAdapter = providerAdapter();
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
			mAdapter.setState(272);
		}
		mGoTopNumButton.updateCount(mPresenter.mTotal);
		mViewHelper.showDataView();
		mPtrLayout.setRefreshing(false);
	}

	@Override
	public void onLoadRefreshFailed(int code, String msg) {
		// The adapter can still be null if the very first refresh fails.
		if (mAdapter != null) {
			mAdapter.setState(272);
		}
		mPtrLayout.setRefreshing(false);
		mViewHelper.showErrorView();
		ToastUtils.showToast(msg);
	}

	@Override
	public void onLoadMoreSuccess() {
		mAdapter.setState(272);
	}

	@Override
	public void onLoadMoreFailed(int code, String msg) {
		mPtrLayout.setRefreshing(false);
		// Puts the footer in state 274, a different code from the 272 that success uses.
		mAdapter.setState(274);
		ToastUtils.showToast(msg);
	}

	@Override
	public void onLoadRefreshEmpty() {
		// An empty first page swaps the whole list for the empty view, whereas an empty later page
		// only changes the footer.
		mViewHelper.showEmptyView();
	}

	@Override
	public void onLoadMoreEmpty() {
		mPtrLayout.setRefreshing(false);
		mAdapter.setState(STATE_EMPTY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vv_error_refresh:
				// Retry from the error view shows the loading view and reloads from the first
				// page.
				mViewHelper.showLoadingView();
				mPresenter.loadRefresh();
				break;
		}
	}
}
