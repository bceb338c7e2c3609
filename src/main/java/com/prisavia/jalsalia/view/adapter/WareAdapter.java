/*
 * Shows warehouses grouped by area name, one row per HouseResult with its province name, and feeds
 * a pinned section header. Grouping is inferred from adjacent rows only. A header appears where
 * the area differs from the previous row, and extra bottom padding where it differs from the next
 * row or the list ends. Equal areas that are not adjacent therefore get separate headers. The
 * adapter installs itself as the list's scroll listener, passes the first visible item to a
 * PinnedHeaderListView, and answers its header state from the same adjacency checks.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.PinnedHeaderListView;
import com.jalsalia.sdk.middleware.model.HouseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class WareAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HouseResult> houseList;
	/**
	 * Copy of the last map given to notifySelected.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	/**
	 * The list is held by reference, so onDestory clears the caller's own list object.
	 * setOnScrollListener replaces any scroll listener already set on mListView.
	 */
	public WareAdapter(Context context, ListView mListView, ArrayList<HouseResult> houseList) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = mListView;
		this.houseList = houseList;
		
		this.mListView.setOnScrollListener(this);
		
		textPadding = (int) mContext.getResources().getDimension(R.dimen.ware_item_padding);
		// Bottom padding for a row that closes a group: the base padding plus the extra bottom
		// dimension, truncated to whole pixels.
		textPaddingAdd = (int) (textPadding + mContext.getResources().getDimension(R.dimen.ware_item_padding_bottom));
	}

	public void notifySelected(HashMap<Integer, Integer> maps) {
		map.clear();
		map.putAll(maps);
		notifyDataSetChanged();
	}
	
	public boolean hasList() {
		return null != houseList && houseList.size() > 0 ? true : false;
	}
	
	/**
	 * True for the last row, or when the next row's area differs. With areas A, A, B, row 0 gives
	 * false, row 1 gives true, and row 2 gives true because it is the last row. A null area on
	 * either side counts as the same group.
	 */
	private boolean needBottom(int position) {
		boolean ret = false;
		if(position == (getCount() - 1)) {
			return true;
		}
		if (position >= 0 && position < getCount()) {
			HouseResult currentEntity = getItem(position);
			HouseResult nextEntity = getItem(position + 1);
			if (null != currentEntity && null != nextEntity) {
				String currentTitle = currentEntity.getArea_name();
				String nextTitle = nextEntity.getArea_name();
				if (null == nextTitle || null == currentTitle) {
					ret = false;
				} else {
					ret = !currentTitle.equals(nextTitle);
				}
			}
		}
		return ret;
	}

	public void onDestory() {
		if ( !Utils.isNull(houseList)) houseList.clear();
	}

	public void stop() {
	}

	public void resume() {
	}

	public void pause() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc = null;
		if (convertView == null) {
			vc = new ViewCache();
			convertView = mInflater.inflate(R.layout.ware_item, null);
			
			vc.wareNameTextView = (TextView) convertView.findViewById(R.id.areaName);
			
			vc.titleTextView = (TextView) convertView.findViewById(R.id.brand_name_title);
			vc.titleLayout = (LinearLayout) convertView.findViewById(R.id.brand_title);
			vc.v_view = convertView.findViewById(R.id.area_divider);
			convertView.setTag(vc);
		} else {
			vc = (ViewCache) convertView.getTag();
		}
		if(!Utils.isNull(map.get(position))){
		}
	
		HouseResult resut = getItem(position);
		vc.wareNameTextView.setText(String.valueOf(resut.getProvince_name()));

		// The divider above a header shows for every header except the one on row 0.
		if (needTitle(position)) {
			vc.titleTextView.setText(resut.getArea_name());
			vc.titleLayout.setVisibility(View.VISIBLE);
			if(position == 0) {
				vc.v_view.setVisibility(View.GONE);
			} else {
				vc.v_view.setVisibility(View.VISIBLE);
			}
		} else {
			vc.titleLayout.setVisibility(View.GONE);
			vc.v_view.setVisibility(View.GONE);
		}
		if(needBottom(position)) {
			vc.wareNameTextView.setPadding(textPadding, textPadding, textPadding, textPaddingAdd);
		} else {
			vc.wareNameTextView.setPadding(textPadding, textPadding, textPadding, textPadding);
		}
		
		return convertView;
	}

	private int textPadding;
	private int textPaddingAdd;
	private static class ViewCache {
		public TextView wareNameTextView;
		public TextView titleTextView;
		public LinearLayout titleLayout;
		public View v_view;
	}

	private ListView mListView;

	@Override
	public int getCount() {
		return  null != houseList && houseList.size() > 0 ? houseList.size() : 0;
	}

	@Override
	public HouseResult getItem(int position) {
		return null != houseList ? houseList.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling calls pause(), and every other state, idle or touch scrolling, calls resume().
		if (scrollState == SCROLL_STATE_FLING) {
			pause();
		} else {
			resume();
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for an empty list or a negative position, and 2 when this row is the last of
		// its area group because the next row starts another. It returns 1 otherwise.
		if (getCount() == 0 || position < 0) {
			return 0;
		} else {
			if (isMove(position)) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		HouseResult itemEntity = getItem(position);

		String headerValue = itemEntity.getArea_name();
		// An empty or null area name leaves the header's previous text in place.
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.brand_name_title);
			headerTextView.setText(headerValue);
		}

	}

	/**
	 * True for row 0 or when the area differs from the previous row; with areas A, A, B, headers
	 * go on rows 0 and 2. A null area on either side suppresses the header.
	 */
	private boolean needTitle(int position) {
		boolean ret = false;
		if (position == 0) {
			return true;
		}
		if(position < 0)
			return false;
		HouseResult currentEntity = getItem(position);
		HouseResult previousEntity = getItem(position - 1);
		if (null != currentEntity && null != previousEntity) {

			String currentTitle = currentEntity.getArea_name();
			String previousTitle = previousEntity.getArea_name();
			if (null == previousTitle || null == currentTitle) {
				return false;
			} else {
				ret = !currentTitle.equals(previousTitle);
			}

		}
		return ret;
	}

	/**
	 * Same comparison as needBottom, except that it returns false for the last row, so the final
	 * group never yields state 2.
	 */
	private boolean isMove(int position) {
		boolean ret = false;
		if (position + 1 >= getCount()) {
			return false;
		}
		HouseResult currentEntity = getItem(position);
		HouseResult nextEntity = getItem(position + 1);
		if (null != currentEntity && null != nextEntity) {

			String currentTitle = currentEntity.getArea_name();
			String nextTitle = nextEntity.getArea_name();
			if (null == currentTitle || null == nextTitle) {
				return false;
			} else {
				ret = !currentTitle.equals(nextTitle);
			}
		}
		return ret;
	}
}
