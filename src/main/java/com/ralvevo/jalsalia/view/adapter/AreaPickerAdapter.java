/*
 * An adapter that shows a list of Area objects as single-choice rows. setAreas swaps in a new list
 * and notifies the list view. getView fills the row's text from nameOf, which picks a name field
 * by the level given at construction.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an area picker (single choice): level 1 shows provinces, 2 cities, 3 districts,
 * 4 streets, each by its level's name, else by the area's name.
 */
public class AreaPickerAdapter extends BaseAdapter {

	private Context context;
	private int level;
	private List<Area> areas = new ArrayList<Area>();

	public AreaPickerAdapter(Context context, int level) {
		this.context = context;
		this.level = level;
	}

	public void setAreas(List<Area> areas) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing. The given
		// list itself is kept, not copied.
		this.areas = areas != null ? areas : new ArrayList<Area>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_single_choice is a CheckedTextView, which is why
			// convertView can be cast to TextView below.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		((TextView) convertView).setText(nameOf(areas.get(position)));
		return convertView;
	}

	/**
	 * Levels 1 to 3 try the province, city or district name. Any other level skips straight to
	 * getName. For example, level 2 with an empty city name also falls back to getName.
	 */
	private String nameOf(Area area) {
		String name = null;
		switch (level) {
		case 1:
			name = area.getProvince_name();
			break;
		case 2:
			name = area.getCity_name();
			break;
		case 3:
			name = area.getDistrict_name();
			break;
		}
		return name != null && name.length() > 0 ? name : area.getName();
	}
}
