/*
 * Sets the payment password, sending the password, its verification code and the setup mode
 * together.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 设置支付密码接口入参
 */
public class SetPasswordParam extends VipBaseSecretParam{

    public String password; // 新支付密码明文进行传递的报文体
    public String verifyCode;// 验证码
    public int mode; //设置模式， 1-首次开通，2-重新设置
}
