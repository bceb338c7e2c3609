/*
 * Shows the detail page of an unpaid order: setData fills in the pay total and starts a countdown
 * that closes the activity when it runs out. The pay button hands the order to the controller's
 * payment flow and then closes this page. A local receiver for the order-cancel action is
 * registered in initView and unregistered in onDestroy, where the countdown is also stopped, so
 * these two lifecycle methods stay paired.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

public class OrderUnPaidDetailFragment extends OrderDetailBaseFragment {

    protected TextView order_pay_totle_TV;
    protected ViewGroup order_pay_panel_LL;
    protected ViewGroup pay_commit_VG;
    protected TimeTickerView orderTimeTicker_TV;
    /**
     * Copied from mOrder.orderSn in setData and stays null until an order has been set.
     */
    protected String mOrderSn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected void initView(final View rootView) {
        super.initView(rootView);

        order_pay_panel_LL = (ViewGroup) rootView.findViewById(R.id.order_pay_panel_ll);
        orderTimeTicker_TV = (TimeTickerView) rootView.findViewById(R.id.order_time_ticker_tv);
        pay_commit_VG = (LinearLayout) rootView.findViewById(R.id.pay_commit_ll);
        order_pay_totle_TV = (TextView) getViewById(rootView, R.id.order_pay_totle_tv);
        // This registration is matched by the unregister call in onDestroy; registering elsewhere
        // without moving that call would leave the receiver registered.
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDER_CANCEL_ACTION);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected void setData() {
        super.setData();

        // With no order nothing below runs, so the total is never written and the countdown never
        // starts.
        if (mOrder == null) {
            VSLog.warn("order is null");
            return;
        } else {
            mOrderSn = mOrder.orderSn;
            // The total is written only when amounts is present; otherwise the view keeps whatever
            // text it already had.
            if (mOrder.amounts != null) {
                Utils.setTextViewText(order_pay_totle_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);
            }
            // getHourglass() must hold a decimal integer string, or Long.parseLong throws
            // NumberFormatException; the order number is passed to the ticker along with it.
            orderTimeTicker_TV.start(Long.parseLong(mOrder.getHourglass()), 1, mOrder.orderSn);
            orderTimeTicker_TV.setTimerListener(new TimeTickerView.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the whole hosting activity is closed, not just this
                    // fragment.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initSDKTitleBar() {
    }

    @Override
    protected void initListener() {
        super.initListener();

        pay_commit_VG.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payCommit();
            }
        });

        order_pay_panel_LL.setVisibility(View.VISIBLE);
    }

    public void payCommit() {

        CpEvent.trig(CpConfig.event_prefix + "" + "order_detail_pay");
        List<Order> list = new ArrayList<Order>();
        // Pays exactly one order: the controller's current order is wrapped in a one-element list,
        // which becomes the set of orders to pay before the pay page opens, and this page closes
        // right after.
        list.add(mController.getCurrentOrder());
        mController.setCurrentPayOrders(list);
        mController.showOrderPay(getActivity());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
        if (orderTimeTicker_TV != null) {
            orderTimeTicker_TV.stop();
        }
    }

    public void back() {
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
