/*
 * Loads one status of the user's coupons page by page and records which coupon was just activated.
 * loadCoupons or reloadCoupons request page one, and onLoadMore requests each later page once page
 * one has loaded, passing the page number and, for later pages, the LoadMoreContainer as task
 * params. onProcessData, onException or onCancel then settle each request. isLoading keeps one
 * request at a time, and mPageNum steps back whenever a page fails or is cancelled.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import bolts.Task;

import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.netcontainer.loadmore.LoadMoreContainer;
import com.jalsalia.netcontainer.loadmore.LoadMoreHandler;
import com.jalsalia.sdk.middleware.model.Coupon;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.rest.RestList;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsManager extends Manager implements LoadMoreHandler {
	private static final int ACTION_LOAD_COUPON = 100101;
	protected static final int START_PAGE = 1;

	private boolean isLoading;
	private boolean hasLoaded;
	/**
	 * Last page requested: 1 after a first-page request, and 0 if that request failed or was
	 * cancelled.
	 */
	private int mPageNum;
	private Task<Object>.TaskCompletionSource mRequestTask;
	private List<Coupon> mCouponList;

	private MyCouponsFragment.CouponsStatus mStatus;
	private Context mContext;
	private PageableCallback mPageableCallback;
	private String mActivateCouponId;


	public MyCouponsManager(Context context, MyCouponsFragment.CouponsStatus status, PageableCallback pageableCallback) {
		this.mContext = context;
		this.mStatus = status;
		this.mPageableCallback = pageableCallback;
		this.mCouponList = new ArrayList<>();
	}

	/**
	 * 开始加载优惠券
	 */
	public void loadCoupons() {
		// Loads at most once, because hasLoaded stays true after page one succeeds. A later
		// refresh must go through reloadCoupons.
		if (hasLoaded || isLoading) {
			return;
		}

		callLoadRequest();
	}

	public void reloadCoupons() {
		// 只在没有加载的时候我调用重试
		if (isLoading) {
			return;
		}
		// Unlike loadCoupons, this ignores hasLoaded, so it restarts at page one and the result
		// replaces the list.
		callLoadRequest();
	}

	/**
	 * 取消所有操作
	 */
	public void cancelAll() {
		if (mRequestTask != null) {
			cancelTask(mRequestTask);
		}
	}

	/**
	 * 记录激活成功的优惠券
	 *
	 * @param activateCouponId 激活的优惠券id
	 */
	public void activateCoupon(@NonNull String activateCouponId) {
		mActivateCouponId = activateCouponId;
	}


	/**
	 * Compares the activated id with the serial of the coupon at position. The position must be
	 * below getCouponSize.
	 */
	public boolean isActivateCoupon(@IntRange(from = 0, to = Integer.MAX_VALUE) int position) {
		return mActivateCouponId != null && mActivateCouponId.equals(mCouponList.get(position).getCouponSn());
	}


	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// After a failed or cancelled reload, mPageNum is 0, which blocks load-more until a reload
		// succeeds. Otherwise, for example, mPageNum 2 becomes 3 and page 3 is requested with the
		// container.
		if (!isLoading && hasLoaded && mPageNum >= START_PAGE) {
			mPageNum += 1;
			isLoading = true;
			dispatchPageStartLoading(mPageNum);
			mRequestTask = asyncTask(ACTION_LOAD_COUPON, mPageNum, loadMoreContainer);
		}
	}


	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
			case ACTION_LOAD_COUPON:
				result = invokeCouponInterface((Integer) params[0]);
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void onCancel(int action, Object... params) {
		switch (action) {
			case ACTION_LOAD_COUPON:
				// A cancelled page gets neither a complete nor an error callback. Only the counter
				// rolls back, for example from 3 to 2.
				mPageNum -= 1;
				isLoading = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		switch (action) {
			case ACTION_LOAD_COUPON:
				dealCouponData(data, params);
				// isLoading is cleared only after dealCouponData, so callbacks it fires still see
				// a load in progress.
				isLoading = false;
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		switch (action) {
			case ACTION_LOAD_COUPON:
				Integer page = (Integer) params[0];
				// Page one starts without a container, so params[1] is read only for later pages.
				dispatchPageLoadError(page, page == START_PAGE ? null : (LoadMoreContainer)params[1]);
				mPageNum -= 1;
				isLoading = false;
				break;
			default:
				break;
		}
	}

	public MyCouponsFragment.CouponsStatus getStatus() {
		return mStatus;
	}

	public List<Coupon> getCouponList() {
		return mCouponList;
	}

	public int getCouponSize() {
		return mCouponList == null ? 0 : mCouponList.size();
	}

	public Coupon getCoupon(@IntRange(from = 0, to = Integer.MAX_VALUE) int pos) {
		return mCouponList.get(pos);
	}

	/**
	 * 调起加载方法
	 */
	private void callLoadRequest() {
		mPageNum = START_PAGE;
		isLoading = true;
		dispatchPageStartLoading(mPageNum);
		mRequestTask = asyncTask(ACTION_LOAD_COUPON, START_PAGE);
	}

	/**
	 * 请求优惠券列表
	 * @param page 请求的页数
	 */
	@Nullable
	private Object invokeCouponInterface(Integer page) {
		return CouponService.getCouponListWithStatus(mContext, page, mStatus.value, PreferencesUtils.getUserToken());
	}

	private void dealCouponData(Object data, Object... params) {
		Integer page = (Integer) params[0];
		LoadMoreContainer loadMoreContainer = page == START_PAGE ? null : (LoadMoreContainer)params[1];
		// A failed page is rolled back as in onException (CouponService hands failures back as
		// null), so the next load-more asks for the same page again.
		if (data == null) {
			dispatchPageLoadError(page, loadMoreContainer);
			mPageNum -= 1;
		} else {
			RestList<Coupon> couponRestList = (RestList<Coupon>) data;
			// Codes 1 and 200 both count as success. Any other code is handled like a failed
			// request.
			if (couponRestList.code != 1 && couponRestList.code != 200) {
				dispatchPageLoadError(page, loadMoreContainer);
				mPageNum -= 1;
			} else {
				List<Coupon> couponList = couponRestList.data;

				if (couponList == null) {
					// A missing list counts as an empty page, so an empty later page ends
					// load-more instead of failing.
					couponList = new ArrayList<>(0);
				}

				if (page == START_PAGE) {
					// The old list is emptied before it is replaced, so a list obtained earlier
					// from getCouponList becomes empty.
					mCouponList.clear();
					mCouponList = couponList;
					hasLoaded = true;
				} else {
					mCouponList.addAll(couponList);
					// The first flag says whether the whole list is empty. The second says whether
					// this page brought coupons, so an empty page marks the end.
					loadMoreContainer.loadMoreFinish(mCouponList.isEmpty(), !couponList.isEmpty());
				}

				dispatchPageLoadComplete(page);
			}
		}
	}

	private void dispatchPageStartLoading(Integer page) {
		if (mPageableCallback != null) {
			mPageableCallback.onLoading(page);
		}
	}

	private void dispatchPageLoadComplete(Integer page) {
		if (mPageableCallback != null) {
			mPageableCallback.onPageLoadComplete(page);
		}
	}

	private void dispatchPageLoadError(Integer page, @Nullable LoadMoreContainer loadMoreContainer) {
		// Only later pages have a container to show the retry state on. Page one reports through
		// the callback alone.
		if (page != START_PAGE && loadMoreContainer != null) {
			loadMoreContainer.loadMoreError(-1, "加载失败，点击重试");
		}
		if (mPageableCallback != null) {
			mPageableCallback.onPageLoadError(page);
		}
	}


	/**
	 * For each page, onLoading comes first, then onPageLoadComplete or onPageLoadError, or neither
	 * if the request is cancelled.
	 */
	public interface PageableCallback {
		void onLoading(int page);

		void onPageLoadComplete(int page);

		void onPageLoadError(int page);
	}
}
