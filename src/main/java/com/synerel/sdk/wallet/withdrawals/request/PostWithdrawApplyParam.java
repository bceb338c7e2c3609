/*
 * Request parameter for a withdrawal; it adds three public strings to VipBaseSecretParam, and even
 * the amount and the password-check flag are held as text.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 提现申请接口
 *
 */
public class PostWithdrawApplyParam extends VipBaseSecretParam {

    public String money; // 提现金额
    public String isUsePwdControl; // 是否验证密码
    public String password; // 用户钱包密码

    public PostWithdrawApplyParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
