package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 延长锁定库存时间 返回结果
 */
public class ExtendCartTimeResult extends BaseResult<Object> {

}
