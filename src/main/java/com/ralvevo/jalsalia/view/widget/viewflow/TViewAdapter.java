/*
 * Gives each page of a ViewpagerAdapter the title at the same position in a mutable list, and
 * setTitle replaces one title in place. The title list must match the view list's order and
 * length; get and set fail for an index outside it.
 */
package com.ralvevo.jalsalia.view.widget.viewflow;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.R;

import com.viewpagerindicator.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TViewAdapter extends ViewpagerAdapter {
	private ArrayList<String> titls;

	/**
	 * Keeps the caller's list itself, so later changes to it show up in the titles.
	 */
	public TViewAdapter(List<View> lv, ArrayList<String> titls) {
		super(lv);
		this.titls = titls;
	}

	/** Pages titled from the string array jalsalia_flow_titles, in page order. */
	public TViewAdapter(Context context, List<View> lv) {
		this(lv, new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.jalsalia_flow_titles))));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titls.get(position);
	}

	public void setTitle(int index, String title) {
		titls.set(index, title);
	}

	private class ViewHolder {
		View mDate;

	}

}
