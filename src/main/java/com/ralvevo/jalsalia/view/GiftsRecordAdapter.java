/*
 * List adapter over GiftsRecordListResult rows supplied through setList. Each row shows the order
 * number, amount, add time and type as text, and views are recycled through a tagged Holder.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.GiftsRecordListResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class GiftsRecordAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<GiftsRecordListResult> giftsResultList;

	public GiftsRecordAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * This must be called before the adapter is shown. getCount reads the list size, and a null
	 * list throws NullPointerException.
	 */
	public void setList(ArrayList<GiftsRecordListResult> giftsResultList){
		this.giftsResultList = giftsResultList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return giftsResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return giftsResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is built each time. On reuse it is replaced by the one stored in the tag.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.giftrecorditem, null);
			holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Concatenating with "" converts every field to text, so a null field appears as "null".
		holder.order_sn.setText( "" + giftsResultList.get(position).order_sn );
		holder.money.setText( "" + giftsResultList.get(position).money );
		holder.add_time.setText( "" + giftsResultList.get(position).add_time );
		holder.type.setText( "" + giftsResultList.get(position).type );

		return convertView;
	}


	private class Holder {
		TextView order_sn;
		TextView money;
		TextView add_time;
		TextView type;
	}
}
