/*
 * Configures the shared order list for the all-orders page. It sets page source 0 and returns null
 * from every query filter getter, so it supplies no date, status, excluded-status, type,
 * pay-status or pay-type value. Its empty view keeps the tip title visible.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;

/**
 * @class 全部订单列表
 */
public class OrderAllListAdapter extends OrderBaseAdapter {

    /**
     * Leaves the Context constructor as the only way to build this adapter from outside the class.
     */
    private OrderAllListAdapter() {
    }

    public OrderAllListAdapter(Context context) {
        super(context);
        this.mPageSource = 0;
    }

    @Override
    protected String getQueryOrderDate() {
        return null;
    }

    @Override
    protected void initEmptyView(View v, int position) {
        // Stores the looked-up views in fields inherited from OrderBaseAdapter; only the title's
        // visibility is set here.
        no_order_tips_title_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips_title);
        no_order_tips_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips);
        no_order_tips_title_TV.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getQueryOrderStatusList() {
        return null;
    }

    @Override
    protected String getQueryOrderNonStatusList() {
        return null;
    }

    @Override
    protected String getQueryOrderTypeList() {
        return null;
    }

    @Override
    protected String getQueryOrderPayStatus() {
        return null;
    }

    @Override
    protected String getQueryOrderPayType() {
        return null;
    }
}
