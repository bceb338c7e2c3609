/*
 * Configures the shared order list for the awaiting-receipt page. It uses page source 2, status
 * list "1,10,15,20,21,22", order types "0,1,2,3,4,5" and pay status "1". It returns null for date,
 * excluded status and pay type. Its empty view hides the tip title and shows the unreceived-empty
 * message.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;

/**
 * @class 待收货订单列表
 */
public class OrderUnReceiveListAdapter extends OrderBaseAdapter {

    private OrderUnReceiveListAdapter() {
    }

    public OrderUnReceiveListAdapter(Context context) {
        super(context);
        this.mPageSource = 2;
    }

    @Override
    protected String getQueryOrderDate() {
        return null;
    }

    @Override
    protected void initEmptyView(View v, int position) {
        // Stores the views in fields inherited from OrderBaseAdapter before setting the message
        // text and the title visibility.
        no_order_tips_title_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips_title);
        no_order_tips_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips);
        no_order_tips_TV.setText(R.string.order_unreceive_empty);
        no_order_tips_title_TV.setVisibility(View.GONE);
    }

    @Override
    protected String getQueryOrderStatusList() {
        return "1,10,15,20,21,22";
    }

    @Override
    protected String getQueryOrderNonStatusList() {
        return null;
    }

    @Override
    protected String getQueryOrderTypeList() {
        return "0,1,2,3,4,5";
    }

    @Override
    protected String getQueryOrderPayStatus() {
        return "1";
    }

    @Override
    protected String getQueryOrderPayType() {
        return null;
    }
}
