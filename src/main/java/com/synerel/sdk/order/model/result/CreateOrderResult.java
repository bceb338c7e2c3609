/*
 * Create-order response whose data is a list of orders. Its toString prints only that list, which
 * in turn uses each element's toString.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 创建订单
 * 
 * 
 */
public class CreateOrderResult extends BaseResult<List<Order>> {
    @Override
    public String toString() {
        return "CreateOrderResult{" + "data=" + data + '}';
    }
}
