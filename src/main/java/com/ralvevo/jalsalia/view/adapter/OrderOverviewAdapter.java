/*
 * Shows an order's timeline, with one row per OrderOverTimeLine entry giving its user, time and
 * remark as text. The list is the caller's own and is read directly on each call, and rows are
 * reused through a Viewer holder kept in the view tag.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderOverTimeLine;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class OrderOverviewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderOverTimeLine> orderOverTimeLine;

    public OrderOverviewAdapter(Context context, ArrayList<OrderOverTimeLine> orderOverTimeLine) {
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
    public View getView(int position, View v, ViewGroup parent) {
        // A new Viewer is made on every call, but it is dropped for recycled rows in favour of the
        // tagged one.
        Viewer vh = new Viewer();
        if (v == null) {
            v = View.inflate(context, R.layout.order_over_view_item, null);
            vh.user = (TextView) v.findViewById(R.id.user);
            vh.time = (TextView) v.findViewById(R.id.time);
            vh.remark = (TextView) v.findViewById(R.id.remark);
            v.setTag(vh);
        } else
            vh = (Viewer) v.getTag();

        vh.user.setText(orderOverTimeLine.get(position).user);
        vh.time.setText(orderOverTimeLine.get(position).time);
        vh.remark.setText(orderOverTimeLine.get(position).remark);
        return v;
    }

    /**
     * A holder for one row's three text views, attached to the row as its tag.
     */
    class Viewer {
        TextView user;
        TextView time;
        TextView remark;
    }

}
