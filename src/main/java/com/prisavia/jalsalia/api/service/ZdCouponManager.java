/*
 * Extends the SDK coupon manager to split the full coupon list into expired and used sublists
 * after each successful list request. Both sublists are cleared whenever the coupons are reset.
 */
package com.prisavia.jalsalia.api.service;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.vippms.control.CouponManager;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class ZdCouponManager extends CouponManager {

	private static final String TAG = ZdCouponManager.class.getSimpleName();

	protected List<CouponItem> mExpiredCouponList = new ArrayList<CouponItem>(10);
	protected List<CouponItem> mUsedCouponList = new ArrayList<CouponItem>(10);

	public List<CouponItem> getExpiredCouponList() {
		return mExpiredCouponList;
	}

	public List<CouponItem> getUsedCouponList() {
		return mUsedCouponList;
	}
	
	@Override
	public void resetCoupon() {
		super.resetCoupon();
		mExpiredCouponList.clear();
		mUsedCouponList.clear();
	}

	@Override
	protected void onRequestCouponListSuccess(VipAPICallback callback, Object result) {
		// The base handler runs first, and mAllCouponList is read afterwards. Both sublists are
		// rebuilt from scratch, so a reply with statuses "4", "2" and "1" yields one expired
		// coupon, one used coupon, and the third in neither.
		super.onRequestCouponListSuccess(callback, result);

		mExpiredCouponList.clear();
		mUsedCouponList.clear();

		if (mAllCouponList != null && mAllCouponList.size() > 0) {
			CouponItem couponItem;
			for (int i = 0; i < mAllCouponList.size(); i++) {
				couponItem = mAllCouponList.get(i);
				String status = couponItem.status;
				if ("4".equals(status)) {
					// 过期优惠券
					mExpiredCouponList.add(couponItem);
				} else if ("2".equals(status)) {
					// 已使用优惠券
					mUsedCouponList.add(couponItem);
				}
			}
		}
	}
}
