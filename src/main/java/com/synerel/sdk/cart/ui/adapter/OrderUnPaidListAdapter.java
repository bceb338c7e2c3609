/*
 * Configures the shared order list for the unpaid-orders page. It uses page source 1, pay status
 * "0", status list "0,1", excluded status "97", pay type "nq~8" and no order type. The date filter
 * is fixed at construction time. Its empty view hides the tip title and shows the unpaid-empty
 * message.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;

/**
 * @class 未支付订单列表
 */
public class OrderUnPaidListAdapter extends OrderBaseAdapter {
    /**
     * Date filter string, computed once in the constructor and returned unchanged afterwards.
     */
    protected String mDate;

    private OrderUnPaidListAdapter() {
    }

    public OrderUnPaidListAdapter(Context context) {
        super(context);
        this.mPageSource = 1;

        // Takes the current time minus BaseApplication.time_delta, converts it to seconds and
        // subtracts 1800 (30 minutes). Example: 1,000,000,000 ms gives 1,000,000 s, so the string
        // is "gt~998200".
        mDate = "gt~" + ((System.currentTimeMillis() - BaseApplication.time_delta) / 1000L - 1800L);
    }

    @Override
    protected String getQueryOrderDate() {
        return mDate;
    }

    @Override
    protected String getQueryOrderPayType() {
        return "nq~8";
    }

    @Override
    protected void initEmptyView(View v, int position) {
        no_order_tips_title_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips_title);
        no_order_tips_TV = (TextView) ViewHolderUtil.get(v, R.id.no_order_tips);
        no_order_tips_title_TV.setVisibility(View.GONE);
        no_order_tips_TV.setText(R.string.order_unpaid_empty);
    }

    @Override
    protected String getQueryOrderPayStatus() {
        return "0";
    }

    @Override
    protected String getQueryOrderStatusList() {
        return "0,1";
    }

    @Override
    protected String getQueryOrderNonStatusList() {
        return "97";
    }

    @Override
    protected String getQueryOrderTypeList() {
        return null;
    }
}
