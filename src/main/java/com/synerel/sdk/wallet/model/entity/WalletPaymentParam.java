/*
 * Input for a wallet payment: the amount, an optional order id, a VIP fund id and whether to use
 * that fund. Per the field notes, money must not be null, and a zero money requires selectVMoney.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class WalletPaymentParam implements Serializable {

    /**
     * 订单的金额 不能为null
     */
    public String money;

    /**
     * 订单号 可以为null
     */
    public String goodsId;

    /**
     * 特卖的 vip 基金id
     */
    public String vMoney;

    /**
     * 是否使用vip基金,当money为0时,必须选择使用vip基金
     */
    public boolean selectVMoney;

    public WalletPaymentParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Sets only money, or money and goodsId; vMoney stays null, selectVMoney stays false, and the
     * ClassVerifier branch is not run.
     */
    public WalletPaymentParam(String money) {
        this.money = money;
    }

    public WalletPaymentParam(String money, String goodsId) {
        this.money = money;
        this.goodsId = goodsId;
    }
}
