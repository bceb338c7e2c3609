/*
 * Adapts coupon lists for multiple selection, where choosing a usable coupon locks the other
 * usable coupons that share any of its brand ids. setData(CouponListV2Info) clears the brand map,
 * the selections and the rows, then rebuilds them in order: a type 2 header row, usable rows
 * indexed by brand, a preselection of coupons the controller reports in use, and finally the
 * unusable rows. Clicks go from dispatchItemClick to handleDiffer to searchForBrandAndShift, which
 * update each row's lockCount and usableForUi. The list-based setData and transferData overrides
 * do nothing.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.CouponListV2Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 可用优惠券适配类（V2）<br/>
 */
public class UsableCouponListV2Adapter extends CouponListAdapter {

	/**
	 * Maps a brand id to the usable rows that include it; a row with several brand ids appears in
	 * each of their lists. It stays null until a usable coupon is transferred.
	 */
	protected Map<String, List<V2ViewData>> mBrandsSepMap;

	/**
	 * 已经选择的集合
	 */
	protected final List<V2ViewData> mSelectedItems = new LinkedList<>();

	public UsableCouponListV2Adapter(Context context) {
		super(context);

		// Section titles for rows in the usable and unusable lists.
		mCouponUseableSection = mContext.getString(R.string.sdk_coupon_section_incart_useable);
		mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_incart_useless);

		mSelectedItems.clear();
	}

	/**
	 * Builds sample data and loads it through setData. The usable coupons have brand ids 0, 0, 1,
	 * 2, 3, "2,3" and "1,2,3", so several of them share brands; the five unusable ones alternate
	 * status between "2" and "4".
	 */
	private void test() {
		CouponListV2Info data = new CouponListV2Info();

		data.usable = new ArrayList<>(5);
		data.unUsable = new ArrayList<>(5);

		CouponItem tmpCoupon;

		tmpCoupon = new CouponItem();
		tmpCoupon.couponSn = "M78";
		tmpCoupon.beginTime = "2015-10-10";
		tmpCoupon.endTime = "2015-11-20";
		tmpCoupon.couponFav = "100";
		tmpCoupon.useLimit = "100";
		tmpCoupon.couponName = "满100减100，不要钱的买卖";
		tmpCoupon.couponType = "3";
		tmpCoupon.couponFieldName = "全场";
		tmpCoupon.status = "0";
		tmpCoupon.usable = true;
		tmpCoupon.pmsCouponType = "101";
		tmpCoupon.brandId = "0";
		data.usable.add(tmpCoupon);

		tmpCoupon = new CouponItem();
		tmpCoupon.couponSn = "M78";
		tmpCoupon.beginTime = "2015-10-10";
		tmpCoupon.endTime = "2015-11-20";
		tmpCoupon.couponFav = "100";
		tmpCoupon.useLimit = "100";
		tmpCoupon.couponName = "满100减100，不要钱的买卖";
		tmpCoupon.couponType = "3";
		tmpCoupon.couponFieldName = "全场";
		tmpCoupon.status = "0";
		tmpCoupon.usable = true;
		tmpCoupon.pmsCouponType = "101";
		tmpCoupon.brandId = "0";
		data.usable.add(tmpCoupon);

		for (int i = 1; i < 4; i++) {
			tmpCoupon = new CouponItem();
			tmpCoupon.couponSn = "M78";
			tmpCoupon.beginTime = "2015-10-10";
			tmpCoupon.endTime = "2015-11-20";
			tmpCoupon.couponFav = "" + i;
			tmpCoupon.useLimit = "100";
			tmpCoupon.couponName = "满100减" + i + "，不错哟";
			tmpCoupon.couponType = "3";
			tmpCoupon.couponFieldName = "全场";
			tmpCoupon.status = "0";
			tmpCoupon.usable = true;
			tmpCoupon.pmsCouponType = "101";
			tmpCoupon.brandId = "" + i;
			data.usable.add(tmpCoupon);
		}

		tmpCoupon = new CouponItem();
		tmpCoupon.couponSn = "M78";
		tmpCoupon.beginTime = "2015-10-10";
		tmpCoupon.endTime = "2015-11-20";
		tmpCoupon.couponFav = "100";
		tmpCoupon.useLimit = "100";
		tmpCoupon.couponName = "满100减100，不要钱的买卖";
		tmpCoupon.couponType = "3";
		tmpCoupon.couponFieldName = "全场";
		tmpCoupon.status = "0";
		tmpCoupon.usable = true;
		tmpCoupon.pmsCouponType = "101";
		tmpCoupon.brandId = "2,3";
		data.usable.add(tmpCoupon);

		tmpCoupon = new CouponItem();
		tmpCoupon.couponSn = "M78";
		tmpCoupon.beginTime = "2015-10-10";
		tmpCoupon.endTime = "2015-11-20";
		tmpCoupon.couponFav = "100";
		tmpCoupon.useLimit = "100";
		tmpCoupon.couponName = "满100减100，不要钱的买卖";
		tmpCoupon.couponType = "3";
		tmpCoupon.couponFieldName = "全场";
		tmpCoupon.status = "0";
		tmpCoupon.usable = true;
		tmpCoupon.pmsCouponType = "101";
		tmpCoupon.brandId = "1,2,3";
		data.usable.add(tmpCoupon);

		for (int i = 0; i < 5; i++) {
			tmpCoupon = new CouponItem();
			tmpCoupon.couponSn = "M78";
			tmpCoupon.beginTime = "2015-10-10";
			tmpCoupon.endTime = "2015-10-20";
			tmpCoupon.couponFav = "100";
			tmpCoupon.useLimit = "100";
			tmpCoupon.couponName = "满100减100，不要钱的买卖";
			tmpCoupon.couponType = "3";
			tmpCoupon.couponFieldName = "全场";
			tmpCoupon.status = (i % 2 == 0) ? "2" : "4";
			tmpCoupon.usable = false;
			tmpCoupon.pmsCouponType = "101";
			tmpCoupon.brandId = "1,2,3";
			data.unUsable.add(tmpCoupon);
		}

		setData(data);
	}

	/**
	 * Rows made through this factory are V2ViewData, which the casts in getItem, setItemData and
	 * isCouponViewItemUsableState depend on.
	 */
	@Override
	protected V2ViewData createViewData(int type, Object data) {
		return new V2ViewData(type, data);
	}

	public void setData(CouponListV2Info serverData) {
		// Locks and selections belong to the old rows, so they are dropped before the rebuild
		// instead of being carried over.
		mBrandsSepMap = null;
		mSelectedItems.clear();
		mContentData.clear();

		transferData(serverData);

		notifyDataSetChanged();
	}

	/**
	 * 外界沟通点取选择的优惠券<br/>
	 */
	public List<CouponItem> getSelectedCoupon() {
		if (mSelectedItems.isEmpty()) {
			// Returns null rather than an empty list when nothing is chosen; PMSSelectV2Activity
			// passes this value straight to the controller.
			return null;
		}

		List<CouponItem> rlt = new ArrayList<CouponItem>(mSelectedItems.size());
		for (V2ViewData item : mSelectedItems) {
			// The list keeps the order in which coupons were selected; only type 0 rows are
			// returned.
			if (item.type == 0) {
				rlt.add((CouponItem) item.data);
			}
		}
		return rlt;
	}

	@Deprecated
	@Override
	public void setData(List<CouponItem> serverData) {

	}

	@Deprecated
	@Override
	protected void transferData(List<CouponItem> original) {

	}

	protected void transferData(CouponListV2Info original) {

		// 添加顶部提示..
		mContentData.add(createViewData(2, null));

		if (original != null) {
			// 1 可用优惠券
			if (original.hasUsable()) {
				for (CouponItem item : original.usable) {
					transferUsable(item);
				}
			}

			// 选中正在使用的优惠券
			if (!mContentData.isEmpty()) {
				for (ViewData viewData : mContentData) {
					V2ViewData myViewData = (V2ViewData) viewData;
					if (myViewData.type == 0) {
						CouponItem coupon = (CouponItem) myViewData.data;
						boolean isUsed = VipPMSCreator.getVipPMSController().isCurrentUsed(coupon);
						if (isUsed) {
							dispatchItemClick(myViewData);
						}
					}
				}
			}

			// 不可用优惠券
			if (original.hasUnusable()) {
				for (CouponItem item : original.unUsable) {
					transferUnusable(item);
				}
			}
		}
	}

	/**
	 * 可用优惠券数据转换
	 */
	protected void transferUsable(CouponItem item) {
		// Sets the flag on the CouponItem object that was passed in.
		item.usable = true;

		V2ViewData viewData = createViewData(0, item);
		viewData.isInUsableList = true;
		viewData.usableForUi = true;
		viewData.selectedFlag = false;
		if (!TextUtils.isEmpty(item.brandId)) {
			// Splits on commas with any surrounding whitespace, so "1, 2,3" becomes ["1","2","3"].
			// A null or empty brandId leaves brandIds null, so that row neither locks other rows
			// nor is locked by them.
			viewData.brandIds = item.brandId.split("\\s*[,]\\s*");
		}

		// 这里要把相同品牌的放在同一个集合中
		if (mBrandsSepMap == null) {
			mBrandsSepMap = new HashMap<String, List<V2ViewData>>();
		}

		// 因为可能满足多个品牌，这里都需要加进去
		if (viewData.brandIds != null) {
			for (int i = 0; i < viewData.brandIds.length; i++) {
				String idString = viewData.brandIds[i];
				List<V2ViewData> sameBrandList = mBrandsSepMap.get(idString);
				if (sameBrandList == null) {
					sameBrandList = new ArrayList<V2ViewData>();
					mBrandsSepMap.put(idString, sameBrandList);
				}
				// A row is listed under its own brands, so selecting it also raises its own
				// lockCount; handleDiffer then makes it usable again.
				sameBrandList.add(viewData);
			}
		}

		mContentData.add(viewData);
	}

	/**
	 * 不可用优惠券数据转换<br/>
	 */
	protected void transferUnusable(CouponItem item) {
		// 不可用的优惠券不需要存储在品牌组列表中
		item.usable = false;

		V2ViewData viewData = createViewData(0, item);
		// usableForUi keeps its default of false, so isCouponViewItemUsableState fails and clicks
		// go to onUnusableForUiItemClicked.
		viewData.isInUsableList = false;

		mContentData.add(viewData);
	}

	/**
	 * 点选支持..
	 */
	public void dispatchItemClick(int pos) {
		// Taps are ignored when no usable coupon was mapped: the map is null if there were none,
		// and empty if none had brand ids. The preselection in transferData calls the V2ViewData
		// overload directly and skips this check.
		if (mBrandsSepMap == null || mBrandsSepMap.isEmpty()) {
			return;
		}

		V2ViewData viewData;
		try {
			// If getItem throws for a position, for example one out of range, the tap is dropped.
			viewData = getItem(pos);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		dispatchItemClick(viewData);
	}

	protected void dispatchItemClick(V2ViewData viewData) {
		// The type 2 header row and null rows are ignored.
		if (viewData != null && viewData.type == 0) {
			if (!viewData.usableForUi) {
				onUnusableForUiItemClicked(viewData);
			} else {
				handleDiffer(viewData);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 选择状态切换，以及优惠券，自身（优惠券）状态切换<br/>
	 */
	protected void handleDiffer(V2ViewData viewData) {
		// The flag is changed before searchForBrandAndShift because that method reads it to decide
		// whether to add or remove locks. On select, usableForUi is forced back to true because
		// the row has just locked itself.
		if (viewData.selectedFlag) {
			// 已经被选择了, 切换成未选择状态
			viewData.selectedFlag = false;
			mSelectedItems.remove(viewData);
			searchForBrandAndShift(viewData);
		} else {
			// 未被选择，那么切换成选择
			viewData.selectedFlag = true;
			searchForBrandAndShift(viewData);
			viewData.usableForUi = true;
			mSelectedItems.add(viewData);
		}
	}

	/**
	 * 根据品牌查找那些优惠券需要被锁定..<br/>
	 */
	protected void searchForBrandAndShift(V2ViewData selectedItem) {
		if (selectedItem == null) {
			return;
		}
		CouponItem item = (CouponItem) selectedItem.data;
		// Rows without brand ids change no locks.
		if (item == null || selectedItem.brandIds == null) {
			return;
		}

		for (int i = 0; i < selectedItem.brandIds.length; i++) {
			String idString = selectedItem.brandIds[i];

			// 找到了相关品牌都必须锁定
			List<V2ViewData> sameBrandList = mBrandsSepMap.get(idString);
			if (sameBrandList == null || sameBrandList.isEmpty()) {
				continue;
			}

			for (V2ViewData dataItem : sameBrandList) {
				// Example with A "1", B "1,2" and C "2": selecting A gives A and B lock 1, so B is
				// disabled. Selecting C gives B lock 2 and C lock 1. Deselecting A brings B back
				// to 1, so B stays locked by C. Math.max keeps counts from going below zero.
				if (selectedItem.selectedFlag) {
					// 选择了，给相同品牌的数据+lock
					dataItem.lockCount++;
				} else {
					// clear
					dataItem.lockCount = Math.max(0, dataItem.lockCount - 1);
				}

				// 锁定计数大于0时不可选
				dataItem.usableForUi = dataItem.lockCount <= 0;
			}

		}
	}

	/**
	 * 点选不可用的优惠券消息反馈
	 */
	protected void onUnusableForUiItemClicked(V2ViewData viewData) {

	}

	/**
	 * Every row is a V2ViewData, because rows are created through createViewData.
	 */
	@Override
	public V2ViewData getItem(int position) {
		return (V2ViewData) super.getItem(position);
	}

	@Override
	protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {

		super.setItemData(position, convertView, data, parent);

		V2ViewData viewData = (V2ViewData) data;
		// The select mark follows selectedFlag, so several rows can show it at once.
		ViewUtils.setViewVisibility(coupon_select_v, viewData.selectedFlag);
	}

	@Override
	protected boolean isCouponViewItemUsableState(ViewData item) {
		V2ViewData viewData = (V2ViewData) item;
		// A row counts as usable only if it is both unlocked for the UI and usable by the base
		// adapter's own check.
		return viewData.usableForUi && super.isCouponViewItemUsableState(item);
	}

	/**
	 * 业务所依赖数据包装<br/>
	 */
	public static class V2ViewData extends ViewData {

		/**
		 * 1 选择标识
		 */
		public boolean selectedFlag;

		/**
		 * 2 当前UI可用标识...
		 */
		public boolean usableForUi;

		/**
		 * 3 品牌锁，相同品牌需要依赖..
		 */
		public int lockCount;

		/**
		 * 4 是否可用优惠券列表
		 */
		public boolean isInUsableList;

		/**
		 * 当前优惠券可以使用的品牌
		 */
		public String[] brandIds;

		/**
		 * New rows start unselected, unusable for the UI, with lock 0, outside the usable list and
		 * with no brand ids; transferUsable sets the usable-row values.
		 */
		public V2ViewData(int type, Object data) {
			super(type, data);
		}

	}

}
