/*
 * Adapts a list of payment channels to rows showing each channel's bank name. Each row uses the
 * bank_item layout, and recycled rows are reused.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.PayChannelResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks of one card type (credit or debit) that a payment can go through.
 */
public class BankListAdapter extends BaseAdapter {
	private Context context;
	private List<PayChannelResult> list;

	public BankListAdapter(Context context, ArrayList<PayChannelResult> list) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<PayChannelResult>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bank_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		// Concatenating with "" passes a String to setText, so a null bank name shows as the text
		// "null".
		text.setText("" + list.get(position).getBank_name());
		return convertView;
	}
}
