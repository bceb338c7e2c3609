/*
 * Asks which goods can be returned; goodsIdList is a single string, not a list.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 退货列表参数
 */
public class GetReturnGoodsParam extends VipBaseSecretParam {
    public String goodsIdList;

    public GetReturnGoodsParam() {
    }

    /**
     * Sets the user token and secret inherited from VipBaseSecretParam, so callers need not assign
     * them separately.
     */
    public GetReturnGoodsParam(String userToken, String userSecret,
                               String goodsIdList) {
        this.userToken = userToken;
        this.userSecret = userSecret;
        this.goodsIdList = goodsIdList;
    }
}
