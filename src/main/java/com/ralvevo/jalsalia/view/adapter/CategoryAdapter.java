/*
 * An adapter that shows a list of strings as padded, dark-grey TextView rows built in code. A null
 * list shows no rows, because getCount returns 0.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出的分类列表: one row of text per name.
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> names;

	public CategoryAdapter(Context context, List<String> names) {
		this.mContext = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is a TextView. The styling below is set again on every
		// call, so a recycled row always looks the same.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// 12dp in pixels, for example 36px at density 3.
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		textView.setPadding(pad, pad, pad, pad);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.rgb(49, 49, 49));
		textView.setText(names.get(position));
		return textView;
	}
}
