/*
 * Static entry point for order features. Each call fetches the current OrderController from
 * OrderCreator, so a custom controller installed later takes effect immediately. init() registers
 * an OrderInterfaceImpl, through which other modules reach enterOrderDetail here.
 */
package com.synerel.sdk.order;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Order {

    /**
     * The same action string as OrderActionConstants.ORDERS_REFRESH_ACTION, re-exported on the
     * facade.
     */
    public static final String REQ_ORDERS_ACTION = OrderActionConstants.ORDERS_REFRESH_ACTION;

    public Order() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 刷新订单
     */
    public static void refreshOrder(Context context) {
        // The same controller request as requestOrders, but without a callback.
        OrderCreator.getOrderController().requestOrders(context);
    }

    public static void requestOrders(Context context, VipAPICallback callback) {
        OrderCreator.getOrderController().requestOrders(context, callback);
    }

    public static void showOrderAll(Context context) {
        OrderCreator.getOrderController().enterOrderAllList(context);
    }

    public static void showUnPaidOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnPaid(context);
    }

    public static void showUnReceiveOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnReceiveList(context);
    }

    public static void init() {
        // Registers a new implementation on each call; it forwards back to enterOrderDetail below.
        InternalModuleRegister.registerOrder(new OrderInterfaceImpl());
    }

    /**
     * 清空本地订单数据
     */
    public static void resetOrder() {
        OrderCreator.getOrderController().resetOrder();
    }

    public static void enterOrderDetail(Context context, String orderSn) {
        OrderCreator.getOrderController().enterOrderDetail(context,orderSn);
    }
}
