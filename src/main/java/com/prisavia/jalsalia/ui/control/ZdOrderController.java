/*
 * Extends the SDK order controller so that it opens this app's pay screen and sends order requests
 * through the manager returned by getOrderManager(). Every method that uses the manager casts it
 * to ZDOrderManager, so that manager must be of that type or a ClassCastException follows. The
 * three list requests hand their results to the base class's onRequestOrdersSuccess and
 * onRequestOrdersFailed with null as the second argument. Delete and cancel-return start an order
 * reload before reporting success, while the count and goods-state requests pass results straight
 * to the caller. Request parameters take the user token and secret from the current session.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.api.param.OrderCancelParam;
import com.prisavia.jalsalia.api.service.ZDOrderManager;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;

/**
 * Vip订单中心
 */
public class ZdOrderController extends OrderController {
    
    @Override
    public void showOrderPay(Context context) {
        Intent intent = new Intent(context, ZdOrderPayActivity.class);
        // The new-task flag lets the activity start from a non-Activity context such as the
        // application context, which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    public void showOrderPay(Context context, Order currentOrder) {
        // Stores the order on the controller before the launch; the one-argument overload leaves
        // in place whatever current order was set earlier.
        setCurrentOrder(currentOrder);
        Intent intent = new Intent(context, ZdOrderPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 请求未支付订单（内部）
     * 
     * @param context
     * @param callback
     */
    public void requestUnPaidOrders(final Context context, final VipAPICallback callback) {
        // The cast fails at runtime if the registered order manager is not a ZDOrderManager.
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        orderManager.requestUnPaidOrders(new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                // The same success and failure handlers are used for the unpaid, unreceived and
                // all-orders lists; only the manager call differs.
                onRequestOrdersSuccess(context, null, callback, response);
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestOrdersFailed(context, null, callback, exception);
            }
        });
    }
    
    /**
     * 请求未收货订单（内部）
     * 
     * @param context
     * @param callback
     */
    public void requestUnReceiveOrders(final Context context, final VipAPICallback callback) {
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        orderManager.requestUnReceiveOrders(new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                onRequestOrdersSuccess(context, null, callback, response);
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestOrdersFailed(context, null, callback, exception);
            }
        });
    }
    
    /**
     * 请求全部订单（内部）
     * 
     * @param context
     * @param callback
     */
    public void requestAllOrders(final Context context, final VipAPICallback callback) {
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        orderManager.requestAllOrders(new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                onRequestOrdersSuccess(context, null, callback, response);
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestOrdersFailed(context, null, callback, exception);
            }
        });
    }
    
    /**
     * @param ordersn
     * @param callback
     * @Description: 删除订单
     */
    public void deleteOrder(final Context context, String ordersn, final VipAPICallback callback) {
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        // The order number goes into an OrderDetailParam through its ordersn field.
        orderManager.deleteOrder(getCommonOrderParram(ordersn), new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                // Starts a reload of the orders before the caller's callback runs, so the caller
                // is told of success after the refresh is requested.
                requestOrders(context);
                callback.onSuccess(response);
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                // Failures are passed on unchanged and no reload is started.
                callback.onFailed(exception);
            }
        });
    }
    
    /**
     * @param ordersn
     * @param callback
     * @Description: 撤销退货
     */
    public void cancelReturnOrder(final Context context, String ordersn, final VipAPICallback callback) {
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        // The return cancellation uses an OrderCancelParam, whose order number field is orderSn
        // rather than ordersn.
        orderManager.cancelReturnOrder(getOrderCancelParam(ordersn), new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                requestOrders(context);
                callback.onSuccess(response);
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                callback.onFailed(exception);
            }
        });
    }
    
    /**
     * The session user entity is read twice, once for the token and once for the secret.
     */
    private OrderDetailParam getCommonOrderParram(String ordersn) {
        OrderDetailParam params = new OrderDetailParam();
        params.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        params.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        params.ordersn = ordersn;
        return params;
    }
    
    private OrderCancelParam getOrderCancelParam(String ordersn) {
        OrderCancelParam params = new OrderCancelParam();
        params.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        params.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        params.orderSn = ordersn;
        return params;
    }
    
    /**
     * Unpaid orders of the last unpaid-list request.
     */
    public int getUnPaidNumber() {
        // The count is kept by the manager, so it stays at its last value until another request
        // updates it.
        return ((ZDOrderManager) getOrderManager()).getUnPaidNumber();
    }

    /**
     * Orders to be received of the last such list request.
     */
    public int getUnReceiverNumber() {
        return ((ZDOrderManager) getOrderManager()).getUnReceiveNumber();
    }

    /**
     * 请求订单数量
     * 
     * @param callback
     */
    public void requestOrderCount(final VipAPICallback callback) {
        GetOrderAllParam params = new GetOrderAllParam();
        // 只统计状态为 1 和 2 的订单
        params.statusList = "1,2";
        params.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        params.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        // The count response is forwarded as-is, with no local caching or parsing.
        orderManager.requestOrderCount(params, new VipAPICallback() {
            
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
                
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                callback.onFailed(exception);
                
            }
        });
    }
    
    /**
     * 交由订单管理器决定是否添加该订单
     * 
     * @param order
     */
    public void addOrderOrNot(final Order order) {
        
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        // The order is passed on unchanged, and the manager decides whether it is stored.
        orderManager.addOrderOrNot(order);
    }
    
    /**
     * 请求订单的商品数量状态
     * 
     * @param ordersn
     * @param callback
     */
    public void requestOrderStateGoods(String ordersn, final VipAPICallback callback) {
        OrderDetailParam params = new OrderDetailParam();
        params.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        params.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        // This request sets orderSn on OrderDetailParam, while getCommonOrderParram sets ordersn.
        params.orderSn = ordersn;
        
        ZDOrderManager orderManager = (ZDOrderManager) getOrderManager();
        orderManager.requestOrderStateGoods(params, new VipAPICallback() {
            
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
                
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                callback.onFailed(exception);
                
            }
        });
    }
    
}
