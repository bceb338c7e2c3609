/*
 * Requests a verification code for setting the payment password, with mode telling first setup
 * from reset.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取设置支付密码验证码的参数
 */
public class GetSetPasswordVerifyCodeParam extends VipBaseSecretParam{

    public int mode;//：操作方式：mode：1 = 首次设置支付密码 2 = 重新设置支付密码
}
