/*
 * Adds one field, mode, which picks the kind of password verification code to send.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取修改和忘记密码的验证码的参数
 */
public class GetChangePasswordVerifyCodeParam extends VipBaseSecretParam {

    public int mode;// 操作方式：mode：3 = 修改支付密码 4 = 忘记支付密码
}
