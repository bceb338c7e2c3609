/*
 * Shows a list of orders, each row giving the order number, money after a yuan sign, status name,
 * date, transport number and a product image. Rows whose status is neither 0 nor 97 also show a
 * logistics view. Tapping that view logs an event, tracks a button press and opens
 * OrderOverViewActivity with the order number under the extra "ORDER". setList copies new orders
 * into the adapter's own list and refreshes. The context must be a BaseActivity for the launch to
 * work.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.OrderResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.util.DateHelper;
import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderOverViewActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list; setList replaces its contents instead of the reference, so later
     * changes to the caller's list are not shown.
     */
    private List<OrderResult> orderResultList;

    private class ViewHolder {
        TextView order_sn;// 订单号
        TextView order_money;// 订单金额
        TextView order_status;// 状态
        TextView order_time;// 时间
        ImageView order_img;
        TextView order_count;
        TextView order_name;
        View viewLogistiscs;//物流查询
    }

    public OrderListAdapter(Context context) {
        this.context = context;
        orderResultList = new ArrayList<OrderResult>();
    }

    public void setList(ArrayList<OrderResult> order) {
        // A null argument is ignored, keeping the current rows and skipping the refresh.
        if(order!=null){
            orderResultList.clear();
            orderResultList.addAll(order);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orderResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A holder is created only for a newly inflated row and is stored as its tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.order_item, null);
            vh.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            vh.order_money = (TextView) convertView.findViewById(R.id.order_money);
            vh.order_time = (TextView) convertView.findViewById(R.id.order_time);
            vh.order_status = (TextView) convertView.findViewById(R.id.order_status);
            vh.order_img = (ImageView) convertView.findViewById(R.id.orderImg);
            vh.order_count = (TextView) convertView.findViewById(R.id.order_count);
            vh.order_name = (TextView) convertView.findViewById(R.id.order_name);
            vh.viewLogistiscs = convertView.findViewById(R.id.viewLogistiscs);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        // Concatenating with "" turns non-string values into text, and a null value shows as
        // "null".
        vh.order_sn.setText("" + orderResultList.get(position).getOrder_sn());
        vh.order_money.setText("¥ " + orderResultList.get(position).getMoney());
        vh.order_status.setText("" + orderResultList.get(position).getOrder_status_name());
        String orderTime=orderResultList.get(position).getAdd_time();
        vh.order_time.setText(DateHelper.getOrderTimeOnlyDate(orderTime));
        vh.order_count.setText("" + orderResultList.get(position).getTransport_number());

        AQuery aq = new AQuery(convertView);
        aq.id(vh.order_img);
        // AQuery's shouldDelay looks at the list's scroll state; while it says to delay, only a
        // memory-cached copy is loaded, and otherwise the full image loads with a fade-in.
        if (aq.shouldDelay(position, convertView, parent, orderResultList.get(position).getImage())) {
            // load low-res when moving
            U.loadMemoryCachedImage(aq, orderResultList.get(position).getImage(), R.drawable.vp_default_product_list);
        } else {
            U.loadImage(aq, context, orderResultList.get(position).getImage(), R.drawable.vp_default_product_list, R.anim.imageview_alpha);
        }

        int orderStatus = orderResultList.get(position).getOrder_status();
        // Rows are recycled, so each branch must set visibility explicitly; without the VISIBLE
        // branch, a row once used for status 0 or 97 would keep the view hidden.
        if (orderStatus == 0 || orderStatus == 97) {
            vh.viewLogistiscs.setVisibility(View.GONE);
        }else {
            vh.viewLogistiscs.setVisibility(View.VISIBLE);
            // The order number is kept as the view's tag, so the listener reads the number of the
            // order currently bound to that row instead of a captured position.
            vh.viewLogistiscs.setTag(orderResultList.get(position).getOrder_sn());
            vh.viewLogistiscs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overviewOrder((String) view.getTag());
                }
            });
        }
 
        return convertView;
    }

    /**
     * The cast throws ClassCastException if the adapter was built with a context that is not a
     * BaseActivity.
     */
    private void overviewOrder(String orderId) {

        // The event and tracking calls run before the activity launch, so they record the tap even
        // if the launch fails.
        CpEvent.trig("active_tuan_user_order_logistics", orderId);
        TrackingHelper.trackButton("物流查询");
        Intent orderIntent = new Intent(context, OrderOverViewActivity.class);
        orderIntent.putExtra("ORDER", orderId);
        ((BaseActivity) context).showActivity(orderIntent);
    }

}
