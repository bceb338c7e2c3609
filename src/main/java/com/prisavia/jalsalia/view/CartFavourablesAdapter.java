/*
 * List adapter for favourable rows that keeps a per-position checkbox map. The overridden
 * notifyDataSetChanged rebuilds that map before each refresh: a row is ticked when its
 * favourable_id appears in the ids of the static NewCartGiftsActivity.mGiftBean. getView binds
 * amounts, dates, id and checkbox state from the list and the map. cleanup empties both.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.text.Html;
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
import com.jalsalia.sdk.middleware.model.FavourablesListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFavourablesAdapter extends BaseAdapter implements ICleanable {

	private List<FavourablesListResult> mFavourablesResultList;
	private int layoutId;
	private Context context;
	/**
	 * HTML template whose %1$s is the row's small_money, rendered through Html.fromHtml so the
	 * amount shows in the font colour.
	 */
	private static final String format = "满<font color=#feff00>%1$s</font>元可用";
	/**
	 * Each adapter has its own map. It maps a row position to whether its checkbox is ticked.
	 */
	public Map<Integer, Boolean> mIsSelected;

	public CartFavourablesAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Goes through the overridden notifyDataSetChanged, so the selection map is rebuilt for the
	 * new rows at once.
	 */
	public void setList(List<FavourablesListResult> favourablesResultList,
			int layoutId, View.OnClickListener listener) {
		this.layoutId = layoutId;
		this.mFavourablesResultList = favourablesResultList;
		notifyDataSetChanged();
	}

	private void init() {
		// Reuses one map across refreshes. Rows that are null get no entry, and a null or empty
		// list leaves the map empty.
		if (mIsSelected != null) {
			mIsSelected.clear();
		} else {
			mIsSelected = new HashMap<Integer, Boolean>();
		}

		if (mFavourablesResultList != null && mFavourablesResultList.size() > 0) {
			GiftBean giftBean = NewCartGiftsActivity.mGiftBean;

			for (int i = 0; i < mFavourablesResultList.size(); i++) {
				FavourablesListResult flr = mFavourablesResultList.get(i);
				if (Utils.notNull(flr)) {
					mIsSelected.put(i,
							this.getButtonState(flr.favourable_id, giftBean));
				}
			}
		}
	}

	/**
	 * Linear scan that returns true on the first equal id. For example, ids ["12","30"] with "30"
	 * gives true; a null bean or empty ids gives false.
	 */
	private boolean getButtonState(String favourable_id, GiftBean giftBean) {
		if (giftBean != null) {
			List<String> ids = giftBean.ids;
			if (ids != null && ids.size() > 0) {
				for (int i = 0; i < ids.size(); i++) {
					if (ids.get(i).equals(favourable_id)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// init runs before the base notify so that views rebound by the refresh read the fresh
		// map.
		init();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFavourablesResultList != null ? mFavourablesResultList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mFavourablesResultList != null ? mFavourablesResultList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final FavourablesListResult flr = mFavourablesResultList.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, layoutId, null);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.getparm = (TextView) convertView.findViewById(R.id.getparm);
			holder.stop_time = (TextView) convertView
					.findViewById(R.id.stop_time);
			holder.samll_money = (TextView) convertView
					.findViewById(R.id.small_money);
			holder.favourable_id = (TextView) convertView
					.findViewById(R.id.favourable_id);
			holder.coverage = (TextView) convertView
					.findViewById(R.id.coverage);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.usableBg = convertView.findViewById(R.id.usable_bg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// State comes only from the map built in init; every field is set on each call because
		// convertView may be a recycled row.
		holder.checkBox.setChecked(mIsSelected.get(position));
		holder.favourable_id.setText(String.valueOf(flr.favourable_id));
		holder.samll_money.setText(Html.fromHtml(String.format(format,
				flr.small_money)));
		holder.money.setText(flr.money);

		// Formats the string resource with start_time and stop_time as its two arguments, then
		// renders it as HTML.
		holder.stop_time.setText(Html.fromHtml(String.format(context
				.getResources().getString(R.string.coupon_use_date_text),
				flr.start_time, flr.stop_time)));
		holder.getparm.setText(flr.getparm);
		// The background is shown only when usedState is 0.
		holder.usableBg.setVisibility(flr.usedState == 0 ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

	@Override
	public void cleanup() {
		// Clears this adapter's map and the list the caller handed in.
		if (mIsSelected != null) {
			mIsSelected.clear();
		}
		if (mFavourablesResultList != null) {
			// getCount returns 0 afterwards, since the adapter keeps the same list reference.
			mFavourablesResultList.clear();
		}

	}

	public static class Holder {
		public TextView stop_time, samll_money, favourable_id, money, getparm,
				coverage;
		public CheckBox checkBox;
		public View usableBg;
	}
}
