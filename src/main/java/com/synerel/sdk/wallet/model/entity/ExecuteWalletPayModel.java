/*
 * Wraps the total of a wallet payment as a string.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Wallet 支付输入的 model 类
 */
public class ExecuteWalletPayModel {

    /**
     * 钱包支付总金额
     */
    public String walletPayTotal;

    public ExecuteWalletPayModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Stores the total as given, without parsing or checking it, and does not run the
     * ClassVerifier branch of the no-argument constructor.
     */
    public ExecuteWalletPayModel(String total) {
        this.walletPayTotal = total;
    }
}
