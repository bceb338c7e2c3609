/*
 * Compound view with shortcuts to all orders, orders awaiting payment and orders awaiting receipt,
 * plus badge counts for the two pending kinds. Every constructor inflates the panel into itself
 * and wires the clicks, and the count setters store a value and redraw both badges. A click needs
 * a logged-in session; without one, login starts and the list opens only if the session is logged
 * in when the callback runs. Pending lists first trigger a refresh request when the order
 * controller is a ZdOrderController, then open the matching screen.
 */
package com.prisavia.jalsalia.ui.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

public class OrderPanel extends FrameLayout implements View.OnClickListener {

    /**
     * The constants equal the shortcut view ids, so callers can compare them with a clicked view's
     * id.
     */
    public static final int ORDER_ALL = R.id.linear_account_order_all;
    public static final int ORDER_PRE_PAY = R.id.linear_account_order_pre_pay;
    public static final int ORDER_PRE_RECEIVE = R.id.linear_account_order_pre_receive;
    private TextView mPrePaySize;
    private TextView mPreReceiveSize;
    private int mPrePayNum = 0;
    private int mPreReceiveNum = 0;

    public OrderPanel(Context context) {
        super(context);
        init();
    }

    public OrderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public OrderPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children directly to the FrameLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_panel, this);
        root.findViewById(R.id.linear_account_order_pre_pay).setOnClickListener(this);
        root.findViewById(R.id.linear_account_order_pre_receive).setOnClickListener(this);
        root.findViewById(R.id.linear_account_order_all).setOnClickListener(this);

        mPrePaySize = (TextView) root.findViewById(R.id.tv_pre_tip);
        mPreReceiveSize = (TextView) root.findViewById(R.id.tv_pre_rec_tip);
    }

    public void clearOrderCount() {
        mPrePayNum = 0;
        mPreReceiveNum = 0;
        updatePayIconNum();
    }

    private void updatePayIconNum() {

        // Zero or negative counts hide the badge with INVISIBLE, keeping its space; a count of 3
        // shows the text "3".
        if (mPrePayNum > 0) {
            mPrePaySize.setText(String.valueOf(mPrePayNum));
            mPrePaySize.setVisibility(View.VISIBLE);
        } else {
            mPrePaySize.setVisibility(View.INVISIBLE);
        }

        if (mPreReceiveNum > 0) {
            mPreReceiveSize.setText(String.valueOf(mPreReceiveNum));
            mPreReceiveSize.setVisibility(View.VISIBLE);
        } else {
            mPreReceiveSize.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        if(!Session.isLogin()) {
            // v is final so the login callback can still reach it after the asynchronous login.
            Session.startNormalLogin(v.getContext(), new SessionCallback() {
                @Override
                public void callback(UserEntity user) {
                    // The session is checked again so the list opens only once login has actually
                    // succeeded.
                    if(Session.isLogin()) {
                        enterOrderList(v);
                    }
                }
            });
        } else {
            enterOrderList(v);
        }
    }

    private void enterOrderList(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.linear_account_order_pre_pay:
                // The refresh goes to DummyVipAPICallback, so its result is not awaited and the
                // list screen opens immediately.
                if (OrderCreator.getOrderController() instanceof ZdOrderController) {
                    ((ZdOrderController) OrderCreator.getOrderController()).requestUnPaidOrders(v.getContext(), DummyVipAPICallback.INSTANCE);
                }
                OrderCreator.getOrderFlow().enterOrderUnPaidList(v.getContext());
                break;
            case R.id.linear_account_order_pre_receive:
                if (OrderCreator.getOrderController() instanceof ZdOrderController) {
                    ((ZdOrderController) OrderCreator.getOrderController()).requestUnReceiveOrders(v.getContext(), DummyVipAPICallback.INSTANCE);
                }
                OrderCreator.getOrderFlow().enterOrderUnReceiveList(v.getContext());
                break;
            case R.id.linear_account_order_all:
                // The all-orders shortcut refreshes through Order.refreshOrder whatever the
                // controller type is.
                Order.refreshOrder(v.getContext());
                OrderCreator.getOrderFlow().enterOrderAllList(v.getContext());
                break;

            default:
                break;
        }
    }

    /**
     * No clamping is done; values of zero or below simply hide the badge.
     */
    public void setOrderPrePayNum(int tradeNum) {
        mPrePayNum = tradeNum;
        updatePayIconNum();

    }

    public void setOrderPreReceiveNum(int receiveNum) {
        mPreReceiveNum = receiveNum;
        updatePayIconNum();
    }
}
