/*
 * Cart-history request fields where num defaults to "10" and getTypes to "1,2" unless overwritten.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Get历史购物车接口Param
 */
public class GetCartHistoryParam extends VipBaseSecretParam {

    public String num = "10";

    public String getTypes = "1,2";

    //仓库
    public String warehouse;

}
