/*
 * Test screen for the order flow with four buttons. One submits a CreateOrderParam built from
 * fixed values through the order controller and reports the outcome in a toast. The other three
 * hand this activity to static Order methods for the all, unpaid and unreceived order views.
 * BaseActivity supplies the hooks for the layout id, view lookup, listeners and data, and the data
 * hook asks Order to refresh orders.
 */
package com.synerel.sdk.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderTestActivity extends BaseActivity {
    Button createOrder_BTN;
    Button showOrderAll_BTN;
    Button showUnPaidOrder_BTN;
    Button showUnReceiveOrder_BTN;

    Order order = new Order();

    public OrderTestActivity() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Buttons are looked up by id in the activity_test layout. initListener uses these fields
        // directly, so they must already be assigned when it runs.
        createOrder_BTN = (Button) findViewById(R.id.create_order_btn);
        showOrderAll_BTN = (Button) findViewById(R.id.show_order_all_btn);
        showUnPaidOrder_BTN = (Button) findViewById(R.id.show_unpaid_order_btn);
        showUnReceiveOrder_BTN = (Button) findViewById(R.id.show_unreceive_order_btn);
    }

    @Override
    protected void initListener() {
        // One listener serves all four buttons and picks the action by comparing the clicked
        // view's id with each button id. A click from any other view does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (R.id.create_order_btn == v.getId()) {
                    // Fixed values go into a CreateOrderParam. payId and paymentWay are sent as
                    // empty strings, and backCartFlag (false) is passed as isCod.
                    String addressId = "217664062";
                    String invoiceType = "1";
                    // The invoice title comes from a string resource read through the application
                    // context, not through this activity.
                    String invoice = BaseApplication.getAppContext().getString(R.string.order_invoice_title);
                    String payType = "137";
                    String payId = "";
                    String paymentWay = "";
                    boolean backCartFlag = false;
                    CreateOrderParam param = new CreateOrderParam();
                    param.paymentWay = paymentWay;
                    param.payType = payType;
                    param.payId = payId;
                    param.invoiceType = invoiceType;
                    param.invoice = invoice;
                    param.addressId = addressId;
                    // The callback only shows a success or failure toast. Neither the response
                    // object nor the error status is inspected, and the screen stays as it is
                    // either way.
                    OrderCreator.getOrderController().createOrder(OrderTestActivity.this, param, backCartFlag, new VipAPICallback() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onSuccess(Object response) {
                            ToastUtils.showToast("创建订单成功");
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            ToastUtils.showToast("创建订单失败");
                        }
                    });
                } else if (R.id.show_order_all_btn == v.getId()) {
                    // Each remaining branch passes this activity to the matching static Order
                    // method.
                    Order.showOrderAll(OrderTestActivity.this);
                } else if (R.id.show_unpaid_order_btn == v.getId()) {
                    Order.showUnPaidOrder(OrderTestActivity.this);
                } else if (R.id.show_unreceive_order_btn == v.getId()) {
                    Order.showUnReceiveOrder(OrderTestActivity.this);
                }
            }
        };
        // Registering the same listener on every button keeps the dispatch in one place. A new
        // button needs both a new id branch above and a new registration here.
        createOrder_BTN.setOnClickListener(onClickListener);
        showOrderAll_BTN.setOnClickListener(onClickListener);
        showUnPaidOrder_BTN.setOnClickListener(onClickListener);
        showUnReceiveOrder_BTN.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Delegates to Order.refreshOrder, with this activity as the context.
        Order.refreshOrder(this);
    }

    class OrderBroadcastReceiver extends BroadcastReceiver {
        OrderBroadcastReceiver() {
            super();
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

        }
    }
}
