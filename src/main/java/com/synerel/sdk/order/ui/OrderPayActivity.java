/*
 * Payment screen for the pending orders held by the order controller. It shows points and wallet
 * amounts and embeds the pay-type picker. On the commit button it either pays, or, when COD repay
 * is enabled and a COD type is chosen, updates the order's payment to that type. initView must
 * find orders and the first order's address, or the activity closes at once; initData then fills
 * the wallet rows from the same orderList. Payment and payment-change outcomes go through
 * protected hooks, so a subclass can change what a failure does, and back() leaves for the order
 * detail or the unpaid list.
 */
package com.synerel.sdk.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

import java.util.List;

/**
 * 支付页
 */
public class OrderPayActivity extends BaseActivity {
    protected Button orderPayCommit_BTN;

    protected List<Order> orderList;
    protected TextView order_point_value_tv;//支付展示积分
    protected String orderIds = "";

    protected RelativeLayout pay_container_RL;

    /**
     * Holder of the pay-type picker created in initView. It stays null when initView closes early,
     * and validatePayType checks for that.
     */
    protected PayTypeListViewHolder mPayTypeFragment;
    protected OrderController orderController = OrderCreator.getOrderController();
    /**
     * Order numbers built from all pending orders by getOrderSns. They are sent both to the
     * pay-type view and to the payment-change request.
     */
    protected String mOrderSn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
        order_point_value_tv = (TextView) findViewById(R.id.pay_point_value_tv);

        initWalletPayView();

        FragmentManager ft = getSupportFragmentManager();

        orderList = OrderCreator.getOrderController().getCurrentPayOrders();
        // The screen needs the first order and its address. Without them it closes before the
        // picker is built, leaving mPayTypeFragment and mOrderSn null.
        if (orderList == null || orderList.get(0) == null || orderList.get(0).userAddress == null) {
            // 切回来，orderList 有可能是 null
            finish();
            return;
        }
        float payTotalMoney = OrderController.getOrderPayTotal(orderList);
        String supplierIds = OrderController.getOrderSuppliers(orderList);
        this.mOrderSn = OrderController.getOrderSns(orderList);

        // When points are enabled, the points row shows the first order's virtual money, or a
        // formatted 0 when that order has no amounts or the value is empty.
        if (InternalModuleRegister.getPoint().isEnablePoint()) {
            View pointLayout = findViewById(R.id.point_pay_container);
            pointLayout.setVisibility(View.VISIBLE);

            if (orderList.get(0).amounts != null
                    && !TextUtils.isEmpty(orderList.get(0).amounts.virtualMoney)) {
                String temp = String.format(getString(R.string.cart_money), orderList.get(0).amounts.virtualMoney);
                order_point_value_tv.setText(temp);
            } else {

                order_point_value_tv.setText(String.format(getString(R.string.cart_money), String.valueOf(0)));
            }
        }

        String areaId = null;
        String addressId = null;
        AddressInfo address = orderList.get(0).userAddress;
        if (address != null) {
            areaId = address.areaId;
            addressId = address.addressId;
        }

        // The float total is turned into text by concatenation, so 100f becomes "100.0" and 12.5f
        // becomes "12.5".
        OrderModelForPay orderModel = new OrderModelForPay("" + payTotalMoney, supplierIds,
                CartSupport.getWarehouse(this), areaId, addressId, CartConfig.filterCod4Repay, mOrderSn);
        // The pay module places the pay-type view in pay_container_rl and returns its holder,
        // which later supplies the selected pay type.
        mPayTypeFragment = InternalModuleRegister.getPay().generatePayTypeView(ft, R.id.pay_container_rl,
                orderModel);
    }


    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click pays only when validation returns true. The COD-repay case is handled
                // inside validation and never reaches executePay.
                if (validatePayType()) {
                    executePay();
                }
            }
        });
    }

    /**
     * 点击左上角回退按键事件
     */
    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "pay_second_time";
    }

    /**
     * 校验支付方式
     */
    protected boolean validatePayType() {
        // There are three outcomes. With no selection, a tip is shown and false is returned. With
        // COD repay enabled and a COD type picked, the order's payment is updated instead and
        // false is returned. Otherwise true lets the caller pay.
        SelectedPayTypeInfo selectedPayType = (mPayTypeFragment == null ? null : mPayTypeFragment
                .getSelectedPayType());
        if (selectedPayType == null) {
            CartSupport.showTip(this, getResources().getString(R.string.order_choose_pay_toast));
        } else if (CartConfig.useCod4Repay && selectedPayType.isCod()) {
            updateOrder4CodRepay(selectedPayType);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 执行支付
     */
    protected void executePay() {
        final Context context = this;
        // The activity is captured as context so that the anonymous callback can hand it to the
        // overridable hooks below.
        orderController.executePay(this, orderList, new ExecutePayCallback() {
            @Override
            public void onPaySuccess() {
                onExecutePaySuccess(context);
            }

            @Override
            public void onPayFailed(VipAPIStatus error, boolean payByOtherways) {
                onExecutePayFailed(context, error, payByOtherways);

            }

            @Override
            public void onUserCanceled(boolean payByOtherways) {
                onExecutePayCanceled(context, payByOtherways);

            }

        });
    }

    protected void onExecutePaySuccess(final Context context) {
        // Closes this screen first, then lets CartSupport handle the success with the captured
        // context.
        finish();
        CartSupport.onPaySuccess(context);
    }

    /**
     * 支付失败回调，前往支付失败页面，处理切换支付方式
     */
    protected void onExecutePayFailed(Context context, VipAPIStatus error, boolean payByOtherways) {
        // Closes this screen and opens the pay-failed screen tagged with the second-pay source,
        // "2".
        finish();
        OrderCreator.getOrderFlow().enterPayFailedResult(context, OrderPayFailedActivity.PAGE_SOURCE_SECOND_PAY);
    }

    protected void onExecutePayCanceled(Context context, boolean payByOtherways) {
        // A cancel leaves the screen the same way the back button does.
        back();
    }

    /**
     * 货到付款二次支付, 切换支付方式
     */
    protected void updateOrder4CodRepay(SelectedPayTypeInfo selectedPayType) {
        // Progress stays up until a callback answers; each callback hides it before calling its
        // hook.
        CartSupport.showProgress(this);
        final Context context = this;
        orderController.updateOrderPayment(this, mOrderSn, selectedPayType.getPayTypeForNetwork(),
                selectedPayType.getPayIdForNetwork(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CartSupport.hideProgress(context);
                        onUpdateOrder4CodRepaySuccess(context, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(context);
                        onUpdateOrder4CodRepayFailed(context, error);
                    }
                });
    }

    protected void onUpdateOrder4CodRepaySuccess(Context context, Object data) {
        // A successful payment change ends the same way as a successful payment.
        finish();
        CartSupport.onPaySuccess(context);
    }

    protected void onUpdateOrder4CodRepayFailed(Context context, VipAPIStatus error) {
        // The screen stays open and only the error message is shown, so the user can pick again.
        CartSupport.showError(context, error.getMessage());
    }
    
    protected void back() {
        finish();
        // orderList.size() == 1 从订单详情页进来的
        if (orderController.getCurrentPayOrders().size() == 1) {
            orderController.enterOrderDetail(this);
        } else {
            orderController.enterOrderUnPaid(this);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs back(), and the event is still passed to the superclass
            // afterwards.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }


    protected View order_wallet_pay_layout;
    protected TextView order_wallet_pay_tv;
    protected TextView order_remain_pay_tv;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the wallet views and the orderList that initView sets.
        initWalletPayData();
    }

    protected void initWalletPayView() {
        order_wallet_pay_layout = findViewById(R.id.order_wallet_pay_layout);
        order_wallet_pay_tv = (TextView) findViewById(R.id.order_wallet_pay_tv);
        order_remain_pay_tv = (TextView) findViewById(R.id.order_remain_pay_tv);
        // The wallet rows start hidden and appear only if initWalletPayData later shows them.
        ViewUtils.setViewGone(order_wallet_pay_layout);
    }

    protected void initWalletPayData() {
        if (CheckoutConfig.supportWalletPay) {
            // Resets the rows first, so only the current orders decide what is shown.
            ViewUtils.setViewGone(order_wallet_pay_layout);
            ViewUtils.setText(order_wallet_pay_tv, null);
            ViewUtils.setText(order_remain_pay_tv, null);

            boolean isUseWallet = OrderController.isUseWallet(orderList);
            ViewUtils.setViewVisibility(order_wallet_pay_layout, isUseWallet);
            // Both rows use the same format string: one shows the part paid by wallet and the
            // other the part still to pay, both computed by the controller.
            if (isUseWallet) {
                String payFormat = getResources().getString(R.string.wallet_pay_amount_format);
                String used = String.format(payFormat, OrderController.getOrderWalletPay(orderList));
                ViewUtils.setText(order_wallet_pay_tv, used);
                String remain = String.format(payFormat, OrderController.getOrderRemainPay(orderList));
                ViewUtils.setText(order_remain_pay_tv, remain);
            }
        }
    }
}
