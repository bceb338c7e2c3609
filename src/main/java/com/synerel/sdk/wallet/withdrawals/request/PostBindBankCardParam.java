/*
 * Request parameter for binding a bank card; on top of VipBaseSecretParam it carries bank, card,
 * region, holder and verification fields, all public strings left null by the constructor, so the
 * caller fills each before use.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 绑定银行卡接口
 *
 */
public class PostBindBankCardParam extends VipBaseSecretParam {

    public String bankCode; // 银行代码
    public String bankName; // 银行名称
    public String bankSn; // 银行卡号
    public String cardNum;
    public String provinceCode; // 省行政区代码
    public String cityCode; // 城市行政区代码
    public String userName; // 收款人用户名（开户人）
    public String verifyCode; // 验证码
    public String verifyToken; // 验证code,令牌

    public PostBindBankCardParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
