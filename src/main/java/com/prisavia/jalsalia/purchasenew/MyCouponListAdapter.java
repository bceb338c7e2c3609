package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.sdk.middleware.model.Coupon;

/**
 * The coupons of one tab of My Coupons, read from its manager. Each row can be expanded to its
 * details; the tab's status (used, expired) marks every row, and a coupon just activated is
 * flagged as new.
 */
public class MyCouponListAdapter extends BaseAdapter {

	private final CouponListItemFactory mItemFactory;
	private final MyCouponsManager mManager;

	public MyCouponListAdapter(Context context, MyCouponsManager manager) {
		mItemFactory = new CouponListItemFactory(context);
		mManager = manager;
	}

	@Override
	public int getCount() {
		return mManager.getCouponSize();
	}

	@Override
	public Coupon getItem(int position) {
		return mManager.getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mItemFactory.getView(parent);
		}
		mItemFactory.bind(convertView, getItem(position));
		CouponListItemFactory.setPoint(convertView, true);
		CouponListItemFactory.setFlagDrawableWithStatus(convertView, mManager.getStatus().value);
		CouponListItemFactory.setNewActivateFlag(convertView, mManager.isActivateCoupon(position));
		return convertView;
	}
}
