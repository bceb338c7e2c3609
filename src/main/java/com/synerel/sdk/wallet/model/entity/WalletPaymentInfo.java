/*
 * Holds the server's view of whether the wallet can pay. It carries the user id, an availability
 * flag, three balances kept as strings, and flags for a bound phone, a set payment password and
 * third-party login. Each boolean is false until assigned.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class WalletPaymentInfo {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 是否可用
     */
    public boolean available;

    /**
     * 钱包支付总金额
     */
    public String totalMoney;

    /**
     * 普通余额
     */
    public String normalMoney;

    /**
     * 冻结余额
     */
    public String freezeMoney;

    /**
     * 是否绑定手机
     */
    public boolean binMobile;

    /**
     * 支付密码是否进行此设置
     */
    public boolean isSetPayPass;

    /**
     * 是否第三方登录
     */
    public boolean isTrdLogin;

    public WalletPaymentInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
