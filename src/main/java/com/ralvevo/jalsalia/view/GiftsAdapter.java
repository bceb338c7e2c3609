/*
 * Adapter that always reports a single row and draws it from one GiftsListResult set through
 * setList. Four of the result's fields are shown as text.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.prisavia.jalsalia.R;

public class GiftsAdapter extends BaseAdapter {
	
	private Context context;
	private GiftsListResult giftsResultList;

	public GiftsAdapter(Context context) {
		this.context = context;
	}
	
	public void setList(GiftsListResult giftsResultList){
		this.giftsResultList = giftsResultList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The count is fixed at 1 even before setList. Showing the adapter earlier makes getView
		// dereference a null result.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The same object is returned for any position.
		return giftsResultList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Holder is built on each call. When the view is reused, it is swapped for the
		// tagged one.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.giftitem, null);
			holder.favourable_id = (TextView) convertView.findViewById(R.id.favourable_id);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
			holder.notpay = (TextView) convertView.findViewById(R.id.notpay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
			// Concatenation with "" converts each field to text, with null shown as "null".
			holder.favourable_id.setText( "" + giftsResultList.favourable_id );
			holder.money.setText( "" + giftsResultList.money );
			holder.stop_time.setText( "" + giftsResultList.stop_time );
			holder.notpay.setText( "" + giftsResultList.notpay );

		return convertView;
	}


	private class Holder {
		TextView favourable_id;
		TextView money;
		TextView stop_time;
		TextView notpay;
	}
}
