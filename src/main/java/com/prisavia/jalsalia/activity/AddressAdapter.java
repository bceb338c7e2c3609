/*
 * Builds a sectioned list from two structures on SelectAddressActivity: firstResults fixes the
 * sections and their headers, and resultsByArea maps each section's area name to its rows. The
 * adapter keeps no copy, so the activity changes these and then asks for a refresh; setCityName
 * likewise needs a notifyDataSetChanged to redraw the check mark. Missing data gives empty
 * sections rather than errors.
 */
package com.prisavia.jalsalia.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.HouseResult;
import com.ralvevo.jalsalia.view.pinned.SectionedBaseAdapter;

import java.util.ArrayList;

/**
 * The area screen's list: one section per area (in the order the areas first appear), each
 * listing its provinces. The province that matches the current city is shown checked.
 */
public class AddressAdapter extends SectionedBaseAdapter {

	private final SelectAddressActivity activity;
	private String cityName;

	public AddressAdapter(SelectAddressActivity activity) {
		this.activity = activity;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Null when either structure is absent, the section is past the end, or the area name has no
	 * entry in the map; callers treat null as an empty section.
	 */
	private ArrayList<HouseResult> sectionItems(int section) {
		if (activity.firstResults == null || activity.resultsByArea == null || section >= activity.firstResults.size()) {
			return null;
		}
		return activity.resultsByArea.get(activity.firstResults.get(section).getArea_name());
	}

	@Override
	public int getSectionCount() {
		return activity.firstResults == null ? 0 : activity.firstResults.size();
	}

	@Override
	public int getCountForSection(int section) {
		ArrayList<HouseResult> items = sectionItems(section);
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int section, int position) {
		ArrayList<HouseResult> items = sectionItems(section);
		return items == null ? null : items.get(position);
	}

	/**
	 * A non-empty short name matches by containment, else the province name must equal the city
	 * exactly; e.g. short name "AB" matches city "ABC", while with no short name only the full
	 * province name matches.
	 */
	private boolean isCurrent(HouseResult house) {
		if (cityName == null || cityName.length() == 0 || house == null) {
			return false;
		}
		String shortName = house.getShort_name();
		if (shortName != null && shortName.length() > 0) {
			return cityName.contains(shortName);
		}
		return cityName.equals(house.getProvince_name());
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(parent, false);
		HouseResult house = (HouseResult) getItem(section, position);
		boolean current = isCurrent(house);
		view.setText((current ? "\u2713 " : "") + (house == null ? "" : house.getProvince_name()));
		view.setTextColor(current ? Color.parseColor("#F10180") : Color.parseColor("#333333"));
		return view;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(parent, true);
		// No null check: relies on getSectionCount returning 0 when firstResults is null.
		view.setText(activity.firstResults.get(section).getArea_name());
		return view;
	}

	private TextView newRow(ViewGroup parent, boolean header) {
		TextView view = new TextView(parent.getContext());
		// Sizes scale by density: at 2.0, padding is 32 px across and 24 px vertically for rows,
		// 12 for headers.
		float density = parent.getResources().getDisplayMetrics().density;
		int padH = (int) (16 * density);
		int padV = (int) ((header ? 6 : 12) * density);
		view.setPadding(padH, padV, padH, padV);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 13 : 16);
		if (header) {
			view.setBackgroundColor(Color.parseColor("#EEEEEE"));
			view.setTextColor(Color.parseColor("#666666"));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
		view.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
}
