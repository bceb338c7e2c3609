package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 订单详情参数
 * 
 * 
 */
public class OrderDetailParam extends VipBaseSecretParam {
    /**
     * Order number of the order whose detail is requested.
     */
    public String ordersn;
    /**
     * Order number under the key that the order-goods state request uses.
     */
    public String orderSn;
}
