/*
 * Wallet payment request for one goods item and its warehouse, filled through the public fields or
 * the constructor.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包支付接口参数
 */
public class GetWalletPaymentParam extends VipBaseSecretParam {

    public String goodsId; //商品id
    public String warehouse; // 入驻仓
    public GetWalletPaymentParam() {
    }

    /**
     * Sets only goodsId; warehouse stays null until it is assigned.
     */
    public GetWalletPaymentParam(String goodsId){
        this.goodsId = goodsId;
    }
}
