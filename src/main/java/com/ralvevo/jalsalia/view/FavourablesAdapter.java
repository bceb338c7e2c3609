/*
 * List adapter over FavourablesListResult rows that are supplied through setList. Each row shows
 * five fields of its item as text, and views are recycled through a Holder kept in the tag.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class FavourablesAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<FavourablesListResult> favourablesResultList;

	public FavourablesAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * This must be called before the adapter is shown. getCount reads the list size, so a list
	 * that was never set throws NullPointerException.
	 */
	public void setList(ArrayList<FavourablesListResult> favourablesResultList){
		this.favourablesResultList = favourablesResultList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return favourablesResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return favourablesResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is built on every call. When the view is recycled, it is replaced by the
		// one stored in the tag.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.favourablesitem, null);
			holder.favourable_id = (TextView) convertView.findViewById(R.id.favourable_id);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.small_money = (TextView) convertView.findViewById(R.id.small_money);
			holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
			holder.lists = (TextView) convertView.findViewById(R.id.lists);
			// Red is applied once at inflation. Recycled rows keep that colour, so it is not set
			// again below.
			holder.money.setTextColor(Color.RED);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// String concatenation turns any field type into text. A null field shows as "null".
		holder.favourable_id.setText( "" + favourablesResultList.get(position).favourable_id );
		holder.money.setText( "" + favourablesResultList.get(position).money );
		holder.small_money.setText( "" + favourablesResultList.get(position).small_money );
		holder.stop_time.setText( "" + favourablesResultList.get(position).stop_time );
		// The view named "lists" displays the status field.
		holder.lists.setText( "" + favourablesResultList.get(position).status );

		return convertView;
	}


	private class Holder {
		TextView favourable_id;
		TextView money;
		TextView small_money;
		TextView stop_time;
		TextView lists;
	}
}
