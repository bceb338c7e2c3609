/*
 * Lists cart coupons, each with a checkbox whose state comes from the coupon ids in
 * NewCartGiftsActivity.mGiftBean. setList stores the row layout and list, then calls
 * notifyDataSetChanged. That call is overridden to rebuild the position-to-selection map before
 * the normal refresh. getView reads the map and fills in the name, value, validity range, scope
 * and spending threshold, and cleanup empties both the map and the list.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.NewCartGiftsActivity;
import com.prisavia.jalsalia.fragment.ICleanable;
import com.prisavia.jalsalia.model.GiftBean;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.CouponResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartCouponAdapter extends BaseAdapter implements ICleanable {

	private int layoutId;
	private List<CouponResult> mResult;
	private LayoutInflater inflater;
	private String format_date;
	/**
	 * Each adapter has its own selection map. Keys are list positions.
	 */
	public Map<Integer, Boolean> mIsSelected;

	/**
	 * Only the date template and the inflater are prepared here; setList must run before getView,
	 * since layoutId is 0 and mIsSelected is null until then.
	 */
	public CartCouponAdapter(Context context) {
		format_date = context.getResources().getString(
				R.string.coupon_use_date_text);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference, so cleanup later clears the caller's list too.
	 */
	public void setList(int layoutId, List<CouponResult> list) {
		this.layoutId = layoutId;
		this.mResult = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Every refresh, including one called directly by outside code, resets the selections to match
	 * the gift bean and discards any changes made to mIsSelected in the meantime.
	 */
	@Override
	public void notifyDataSetChanged() {
		init();
		super.notifyDataSetChanged();
	}

	/**
	 * Keys exist only for non-null coupons; e.g. gift ids [A, C] and coupons A, B, C give {0:
	 * true, 1: false, 2: true}.
	 */
	private void init() {
		if (mIsSelected != null) {
			mIsSelected.clear();
		} else {
			mIsSelected = new HashMap<Integer, Boolean>();
		}
		if (mResult != null && mResult.size() > 0) {
			CouponResult fl = null;
			GiftBean gb = NewCartGiftsActivity.mGiftBean;
			for (int i = 0; i < mResult.size(); i++) {
				fl = mResult.get(i);
				if (Utils.notNull(fl)) {
					mIsSelected.put(i, getButtonState(fl.getCoupon_sn(), gb));
				}
			}
		}
	}

	/**
	 * Linear scan comparing each gift id with equals; a null bean, a null or empty id list, or no
	 * match returns false.
	 */
	private boolean getButtonState(String cId, GiftBean gb) {
		if (gb != null) {
			List<String> mIds = gb.ids;
			if (mIds != null && mIds.size() > 0) {
				for (int i = 0; i < mIds.size(); i++) {
					if (mIds.get(i).equals(cId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return mResult != null ? mResult.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mResult != null ? mResult.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(layoutId, null);
			holder.favourable_id = (TextView) convertView
					.findViewById(R.id.favourable_id);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.coverage = (TextView) convertView.findViewById(R.id.coverage);
			holder.stop_time = (TextView) convertView
					.findViewById(R.id.stop_time);
			holder.coupon_info = (TextView) convertView
					.findViewById(R.id.coupon_info);
			holder.coupon_price = (TextView) convertView
					.findViewById(R.id.coupon_price);
			holder.suspend_coupon_bg = convertView
					.findViewById(R.id.suspend_coupon_bg);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Unboxes the map entry for this position, so the map must have been built for the current
		// list.
		holder.checkBox.setChecked(mIsSelected.get(position));
		CouponResult flr = mResult.get(position);
		holder.favourable_id.setText(flr.getId() + " (已激活)");
		holder.money.setText(flr.getCoupon_name());
		holder.coupon_price.setText(flr.getCoupon_fav());
		// Begin and end times are both rendered as yy-MM-dd HH:mm and put into the
		// coupon_use_date_text template as HTML.
		holder.stop_time.setText(Html.fromHtml(String.format(format_date,
				Utils.parseTimeToDateTime(flr.getBegin_time(), "yy-MM-dd HH:mm"),
				Utils.parseTimeToDateTime(flr.getEnd_time(), "yy-MM-dd HH:mm"))));
		holder.coverage.setText(flr.getCoupon_fieldname());
		holder.coupon_info.setText(Html
				.fromHtml(String.format(format, flr.getUse_limit())));
		// The grey overlay is hidden only when usedState is 1.
		holder.suspend_coupon_bg.setVisibility(flr.getUsedState() == 1 ? View.GONE
				: View.VISIBLE);
		return convertView;
	}

	/**
	 * Clears the contents but keeps the objects, so getCount reports 0 until setList gives a new
	 * list.
	 */
	@Override
	public void cleanup() {
		if (mIsSelected != null)
			mIsSelected.clear();
		if (mResult != null)
			mResult.clear();
	}

	public static class Holder {
		public TextView favourable_id;
		public TextView money;
		public TextView coverage;
		public TextView stop_time;
		public TextView coupon_info;
		public TextView coupon_price;
		public View suspend_coupon_bg;
		public CheckBox checkBox;
	}

	private static final String format = "满<font color=#feff00>%1$s</font>元可用";
	private static final String format1 = "满<font color=#666666>%1$s</font>元可用";
}
