package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 跨境商品信息
 */
public class CheckoutCrossInfoResult extends BaseResult<String> {

}
