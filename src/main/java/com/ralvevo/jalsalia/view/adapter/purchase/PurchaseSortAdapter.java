/*
 * An adapter over the names in R.array.sortcategory, loaded once when it is constructed. Rows are
 * padded TextViews built in code, and the row whose text equals `selected` is drawn in red.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

/**
 * 排序方式列表: the sort names of R.array.sortcategory, the current one in red.
 */
public class PurchaseSortAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] sortstr;
	private final String selected;

	public PurchaseSortAdapter(Context context, String selected) {
		this.mContext = context;
		this.sortstr = context.getResources().getStringArray(R.array.sortcategory);
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return sortstr.length;
	}

	@Override
	public Object getItem(int position) {
		return sortstr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		textView.setPadding(pad, pad, pad, pad);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(sortstr[position]);
		// The colour is set on every call so a recycled row does not keep red. A null `selected`
		// never matches, so then every row is grey.
		textView.setTextColor(sortstr[position].equals(selected) ? Color.RED : Color.rgb(49, 49, 49));
		return textView;
	}
}
