/*
 * Keeps one process-wide OrderCreator that holds the order manager, controller and flow through
 * SDKBaseCreator. The three createDefault overrides supply a new OrderManager, OrderController or
 * OrderFlow. The static setters install custom replacements, and the static getters return
 * whatever the base class currently holds. Order and other callers go through these static methods
 * rather than creating instances.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController,OrderFlow> {

    /**
     * Created at class load, so every static getter and setter works on this one instance.
     */
    private static OrderCreator sInstance = new OrderCreator();

    public OrderCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    //默认管理类
    @Override
    protected OrderManager createDefaultManager() {
        // Locks the class object, the same monitor as any static synchronized method here; the
        // lock only covers the constructor call.
        synchronized (OrderCreator.class) {
            return new OrderManager();
        }
    }

    //默认控制类
    @Override
    protected OrderController createDefaultController() {
        synchronized (OrderCreator.class) {
            return new OrderController();
        }
    }

    //默认流程类
    @Override
    protected OrderFlow createDefaultFlow() {
        synchronized (OrderCreator.class) {
            return new OrderFlow();
        }
    }

    public static OrderManager getOrderManager() {
        return sInstance.getManager();
    }

    public static void setOrderManager(OrderManager orderManager) {
        sInstance.setCustomManager(orderManager);
    }

    public static final OrderController getOrderController() {
        return sInstance.getController();
    }

    public static void setOrderController(OrderController orderController) {
        sInstance.setCustomController(orderController);
    }

    public static OrderFlow getOrderFlow() {
        return sInstance.getFlow();
    }

    public static final void  setOrderFlow(OrderFlow  orderFlow) {
        sInstance.setCustomFlow(orderFlow);
    }
}
