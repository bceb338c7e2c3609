package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 取消订单
 * 
 * 
 */
public class CancelOrderResult extends BaseResult<Object> {
}
