/*
 * Adds the warehouse field to BaseResult; getMessage returns the inherited msg field unchanged.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 跨仓下单检查结果：code为业务码，goodsWarehouseInfo为调整跨仓商品时用的仓库标识
 */
public class CheckoutWarehouseInfo extends BaseResult<String> {

    public String goodsWarehouseInfo;

    public String getMessage() {
        return msg;
    }
}
