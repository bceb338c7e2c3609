package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.CheckoutInfo;

/**
 * 结算页面商品信息
 */
public class CheckoutInfoResult extends BaseResult<CheckoutInfo> {

}
