package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.checkout.model.CheckoutWarehouseInfo;

/**
 * 跨境商品信息
 */
public class CheckoutCrossInfoResult extends CheckoutWarehouseInfo {

}
