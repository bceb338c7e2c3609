/*
 * Drives a points list with pull-to-refresh and automatic load-more, registering itself on the
 * container as both handlers. A refresh fetches the summary first; the first successful summary
 * sets mCurPage to page one and starts the detail load, and later pages load as the user scrolls.
 * mCurPage holds the next page to request, with 0 meaning no page has loaded, so a later
 * pull-to-refresh reloads only the summary. mRefreshing blocks a second detail request while one
 * is running.
 */
package com.synerel.sdk.point.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.custom.PointCreator;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.point.model.entity.PointDetailList;
import com.synerel.sdk.point.model.entity.PointSummary;
import com.synerel.sdk.point.model.request.PointDetailParam;
import com.synerel.sdk.point.model.request.PointSummaryParam;
import com.synerel.sdk.point.ui.adapter.PointDetailListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class PointDataManager implements LoadMoreHandler, PtrHandler {
	/**
	 * The details API pages start at 1; mCurPage is set to this before the first detail request.
	 */
	protected static final int PAGE_ONE = 1;

	protected LoadMoreListViewContainer mPullToNextLayout;

	protected View mFailPage;

	protected PointDetailListAdapter mListAdapter;

	protected Activity mActivity;

	protected int mCurPage;

	protected boolean mRefreshing;

	/**
	 * The container and adapter must be non-null; the container is wired to this object as soon as
	 * it is built.
	 */
	public PointDataManager(Activity context, LoadMoreListViewContainer listView, View failPage,
			PointDetailListAdapter adapter) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mCurPage = 0;
		mPullToNextLayout = listView;
		mFailPage = failPage;
		mListAdapter = adapter;
		mActivity = context;
		mPullToNextLayout.setLoadMoreHandler(this);
		mPullToNextLayout.setPtrHandler(this);
		mPullToNextLayout.setAutoLoadMore(true);
	}

	protected void refreshSummary() {
		PointSummaryParam param = new PointSummaryParam();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		PointCreator.getPointController().getPointSummary(param, new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus ex) {
				// The pull header is released before the error is shown.
				mPullToNextLayout.refreshComplete();
				super.onFailed(ex);
				// The error is only shown while the activity is not finishing.
				if (!mActivity.isFinishing()) {
					PointSupport.showError(mActivity, ex.getMessage());
				}
				// The fail page and the progress change happen only while no page has loaded;
				// later failures leave the list showing.
				if (mCurPage == 0) {
					mFailPage.setVisibility(View.VISIBLE);
					PointSupport.hideProgress(mActivity);
				}
				mListAdapter.addSummery(null);
			}

			@Override
			public void onSuccess(Object responseEntity) {
				super.onSuccess(responseEntity);
				mFailPage.setVisibility(View.GONE);
				if (responseEntity != null) {
					PointSummary summary = (PointSummary) responseEntity;
					mListAdapter.addSummery(summary);
				}

				// Only the first summary success moves mCurPage from 0 to 1 and loads page one.
				if (mCurPage == 0) {
					mCurPage = PAGE_ONE;
					nextPage();
				}
				mPullToNextLayout.refreshComplete();
			}
		});
	}

	public void initData() {
		refreshSummary();
	}

	public void nextPage() {
		// While a detail request is running, further calls do nothing, so the first-page load and
		// load-more cannot request the same page at once.
		if (!mRefreshing) {
			final PointDetailParam param = new PointDetailParam();
			param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
			param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
			param.page = mCurPage;
			mRefreshing = true;
			PointCreator.getPointController().getPointDetail(param, new VipAPICallback() {
				@Override
				public void onFailed(VipAPIStatus ex) {
					super.onFailed(ex);
					mRefreshing = false;
					mPullToNextLayout.loadMoreFinish(false, true);
					// On a failed first page the adapter gets a null list with the first-page
					// flag; mCurPage does not advance, so the next load-more asks for the same
					// page again.
					if (mCurPage == PAGE_ONE) {
						mListAdapter.addDetails(null, true);
					}
					mRefreshing = false;
				}

				@Override
				public void onSuccess(Object responseEntity) {
					super.onSuccess(responseEntity);
					mRefreshing = false;
					if (responseEntity != null) {
						PointDetailList result = (PointDetailList) responseEntity;
						// Items received so far. If pageSize were 20 and page 3 returned 5 items,
						// 20 * 2 + 5 = 45; a total of 45 or less ends load-more.
						int currentNum = param.pageSize * (mCurPage - 1)
								+ (result.data != null ? result.data.size() : 0);
						if (currentNum >= result.total) {
							// The second argument, hasMore, is false here, so the container stops
							// asking for more pages.
							mPullToNextLayout.loadMoreFinish(false, false);
						} else {
							mPullToNextLayout.loadMoreFinish(false, true);
						}
						// The flag is true only for page one; mCurPage advances only after a
						// non-null response.
						mListAdapter.addDetails(result.data, mCurPage == PAGE_ONE);
						mCurPage++;
					} else {
						// A null first page is reported as an empty result with no more pages; on
						// later pages load-more stays open and the same page is requested again.
						if (mCurPage == PAGE_ONE) {
							mListAdapter.addDetails(null, true);
							mPullToNextLayout.loadMoreFinish(true, false);
						} else {
							mPullToNextLayout.loadMoreFinish(false, true);
						}
					}
				}
			});
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		nextPage();
	}

	@TargetApi(14)
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Refresh is allowed only when the container's first child cannot scroll further up;
		// canScrollVertically needs API 14.
		return !mPullToNextLayout.getChildAt(0).canScrollVertically(-1);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		refreshSummary();
	}

}
