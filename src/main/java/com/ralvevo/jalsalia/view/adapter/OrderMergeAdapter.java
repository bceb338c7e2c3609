/*
 * Lists orders offered for merging and shows each order's number, buyer, money and add time as
 * text. A selection mark is visible only for orders whose number ShareManager reports as
 * contained. setList stores the caller's list by reference and refreshes. getCount reads that list
 * directly, so setList must run before the adapter is attached to a list view.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderGetMergeResult;
import com.ralvevo.jalsalia.manage.model.OrderMergeView;
import com.ralvevo.jalsalia.util.ShareManager;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class OrderMergeAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list, not a copy, and it stays null until setList is called.
     */
    private ArrayList<OrderGetMergeResult> orderGetMergeResultList;

    public OrderMergeAdapter(Context context) {
        this.context = context;
    }
    
    public void setList(ArrayList<OrderGetMergeResult> orderGetMergeResultList) {
        this.orderGetMergeResultList = orderGetMergeResultList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderGetMergeResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGetMergeResultList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new holder is built on every call, but for a recycled row it is replaced by the one
        // stored in the tag.
        OrderMergeView orderMergeView = new OrderMergeView();
        if (v == null) {
            v = View.inflate(context, R.layout.order_merge_item, null);
            orderMergeView.order_sn = (TextView) v.findViewById(R.id.order_sn);
            orderMergeView.buyer = (TextView) v.findViewById(R.id.buyer);
            orderMergeView.money = (TextView) v.findViewById(R.id.money);
            orderMergeView.add_time = (TextView) v.findViewById(R.id.add_time);
            orderMergeView.orderMergeSelect = (ImageView) v.findViewById(R.id.orderMergeSelect);
            v.setTag(orderMergeView);
        } else
            orderMergeView = (OrderMergeView) v.getTag();

        // String.valueOf renders a null field as the text "null".
        orderMergeView.order_sn.setText(String.valueOf(orderGetMergeResultList.get(position).getOrder_sn()));
        orderMergeView.buyer.setText(String.valueOf(orderGetMergeResultList.get(position).getBuyer()));
        orderMergeView.money.setText(String.valueOf(orderGetMergeResultList.get(position).getMoney()));
        orderMergeView.add_time.setText(String.valueOf(orderGetMergeResultList.get(position).getAdd_time()));

        // The mark is decided from ShareManager each time a row is bound, so a change in its
        // contents shows only after the rows are drawn again, for example after
        // notifyDataSetChanged.
        if (!ShareManager.contains(context, orderGetMergeResultList.get(position).getOrder_sn()))
            orderMergeView.orderMergeSelect.setVisibility(View.GONE);
        else
            orderMergeView.orderMergeSelect.setVisibility(View.VISIBLE);

        return v;
    }

}
