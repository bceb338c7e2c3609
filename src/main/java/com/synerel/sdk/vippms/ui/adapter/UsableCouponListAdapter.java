/*
 * Adapts a plain coupon list for single selection. transferData adds one type 0 row per coupon
 * with no section rows and preselects the coupon the controller reports in use. setSelectedPos
 * toggles the choice, and setItemData shows the mark on the chosen row.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 只显示出可用的优惠券，不显示不可用的优惠券..<br/>
 */
public class UsableCouponListAdapter extends CouponListAdapter {

	protected int mSelectedIndex = -1;

	public UsableCouponListAdapter(Context context) {
		super(context);
	}

	@Override
	public void setData(List<CouponItem> serverData) {
		// Cleared first so a position from the previous data does not survive the reload.
		mSelectedIndex = -1;
		super.setData(serverData);
	}

	@Override
	protected void transferData(List<CouponItem> original) {
		// Null or empty input adds no rows, and the selection stays at -1.
		if (original == null || original.isEmpty()) {
			return;
		}
		// i is also used as the row position. That holds when the list starts empty, because each
		// coupon adds exactly one row. The last in-use coupon wins.
		for (int i = 0; i < original.size(); i++) {
			CouponItem coupon = original.get(i);
			boolean isUsed = VipPMSCreator.getVipPMSController().isCurrentUsed(coupon);
			if (isUsed) {
				mSelectedIndex = i;
			}
			ViewData viewData = createViewData(0, coupon);
			mContentData.add(viewData);
		}
	}

	/**
	 * 设置选择index<br/>
	 */
	public void setSelectedPos(int pos) {
		// Choosing the current position again clears it; any other position replaces it.
		if (mSelectedIndex == pos) {
			// clear
			mSelectedIndex = -1;
		} else {
			mSelectedIndex = pos;
		}
		notifyDataSetChanged();
	}

	/**
	 * 当前选择的优惠券<br/>
	 */
	public CouponItem getSelectedCoupon() {
		if (mSelectedIndex < 0) {
			return null;
		}
		return (CouponItem) getItem(mSelectedIndex).data;
	}

	@Override
	protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
		super.setItemData(position, convertView, data, parent);

		if (mSelectedIndex == position) {
			coupon_select_v.setVisibility(View.VISIBLE);
		} else {
			coupon_select_v.setVisibility(View.GONE);
		}

	}

	protected boolean searchFor(int[] array, int target) {
		boolean found = false;
		// A null array yields false. For {3, 5} and target 5, the loop stops at index 1 and
		// returns true.
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (target == array[i]) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

}
