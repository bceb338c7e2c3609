/*
 * Order-list response carrying a list of orders as data, with a toString that shows only that
 * list.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 全部订单结果
 * 
 * 
 */

public class OrderAllResult extends BaseResult<List<Order>> {
    @Override
    public String toString() {
        return "OrderAllResult{" + "data=" + data + '}';
    }
    
}
