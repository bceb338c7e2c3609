package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 订单详情结果
 * 
 * 
 */
public class OrderDetailResult extends BaseResult<List<Order>> {

}
