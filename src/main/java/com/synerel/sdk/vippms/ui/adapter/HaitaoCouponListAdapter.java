/*
 * Adapts the haitao coupon list for single selection and keeps the chosen row position in
 * mSelectedIndex. Rows come from the base adapter's mContentData, where type 0 rows hold a
 * CouponItem. The first selection comes from the controller's in-use check in transferData and
 * then from its current haitao selection in setData. setItemData shows the select mark only on
 * that row.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 海淘优惠券列表适配<br/>
 */
public class HaitaoCouponListAdapter extends CouponListAdapter {

	/**
	 * Row position of the selected coupon, or -1 for none.
	 */
	protected int mSelectedIndex = -1;

	public HaitaoCouponListAdapter(Context context) {
		super(context);

		mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_incart_useless);
	}

	@Override
	protected void transferData(List<CouponItem> original) {
		super.transferData(original);

		// 取出正在使用的优惠券索引.
		if (mContentData == null || mContentData.isEmpty()) {
			return;
		}
		// If several coupon rows are reported in use, the last one wins.
		for (int i = 0; i < mContentData.size(); i++) {
			if (mContentData.get(i).type == 0) {
				CouponItem coupon = (CouponItem) mContentData.get(i).data;
				boolean isUsed = VipPMSCreator.getVipPMSController().isCurrentUsed(coupon);
				if (isUsed) {
					mSelectedIndex = i;
				}
			}
		}
	}

	public CouponItem getSelectedCoupon() {
		if (mSelectedIndex < 0) {
			return null;
		}
		return (CouponItem) getItem(mSelectedIndex).data;
	}

	@Override
	public void setData(List<CouponItem> serverData) {
		mSelectedIndex = -1;
		super.setData(serverData);

		// 选中当前正在使用的海淘优惠券..
		SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
		if (selectPMSInfo == null || !selectPMSInfo.isValid()) {
			return;
		}
		if ((selectPMSInfo.selectedCoupon == null) || (selectPMSInfo.selectedCoupon.get(0) == null)) {
			return;
		}
		// pos counts every row, coupon or not, so it matches the positions used by getItem and
		// setItemData.
		int pos = 0;
		for (ViewData viewData : mContentData) {
			if (viewData.type == 0) {
				CouponItem coupon = (CouponItem) viewData.data;
				if (coupon.equals(selectPMSInfo.selectedCoupon.get(0))) {
					// setSelectedPos toggles, so calling it on the row that is already selected
					// would clear it; this check prevents that.
					if (mSelectedIndex != pos) {
						setSelectedPos(pos);
					}
					return;
				}
			}
			pos++;
		}
	}

	public void setSelectedPos(int pos) {
		final boolean isCouponType = getItem(pos).type == 0;

		// Taps on non-coupon rows or unusable coupons are ignored and cause no redraw. Tapping the
		// selected row again clears the selection.
		if (isCouponType && isCouponViewItemUsableState(mContentData.get(pos))) {
			if (mSelectedIndex == pos) {
				mSelectedIndex = -1;
			} else {
				mSelectedIndex = pos;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
		super.setItemData(position, convertView, data, parent);

		// Both branches are needed because convertView may be a recycled row that still shows the
		// mark.
		if (mSelectedIndex == position) {
			coupon_select_v.setVisibility(View.VISIBLE);
		} else {
			coupon_select_v.setVisibility(View.GONE);
		}
	}

}
