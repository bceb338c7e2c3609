/*
 * Renders a vertical timeline of order events, one row per OrderOverTimeLine entry, showing its
 * time and remark. The adapter keeps the list passed to the constructor by reference, so changes
 * the caller makes to that list appear after notifyDataSetChanged. The first row gets the selected
 * icon and every later row gets the plain round shape.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.OrderOverTimeLine;

import java.util.ArrayList;

public class OrderOverviewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderOverTimeLine> orderOverTimeLine;

	public OrderOverviewAdapter(Context context,ArrayList<OrderOverTimeLine> orderOverTimeLine) {
		
		this.context = context;
		this.orderOverTimeLine = orderOverTimeLine;
	}

	@Override
	public int getCount() {
		return orderOverTimeLine.size();
	}

	@Override
	public Object getItem(int position) {
		return orderOverTimeLine.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewer viewer;
		if (convertView == null) {
			viewer = new Viewer();
			convertView = View.inflate(context, R.layout.order_over_view_item, null);
			viewer.time = (TextView) convertView.findViewById(R.id.time);
			viewer.remark = (TextView) convertView.findViewById(R.id.remark);
			viewer.round = (ImageView) convertView.findViewById(R.id.shape_round);
			convertView.setTag(viewer);
		} else {
			viewer = (Viewer) convertView.getTag();
		}
		
			// The icon is set on every bind, not only on inflate, because a recycled view that
			// last showed position 0 would otherwise keep the selected icon.
			if (position== 0) {
				viewer.round.setImageResource(R.drawable.icon_carousel_selected);
			} else {
				viewer.round.setImageResource(R.drawable.shape_round);
			}
		
		
		viewer.time.setText(orderOverTimeLine.get(position).time);
		viewer.remark.setText(orderOverTimeLine.get(position).remark);
		return convertView;
	}

	static class Viewer {
		TextView time;
		TextView remark;
		ImageView round;

	}
}
