/*
 * Request for changing the wallet payment password, carrying the old and new passwords, a
 * verification code and the change mode.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改vip钱包支付密码入参
 */
public class ChangePasswordParam extends VipBaseSecretParam {

    public String oldPassword; // 支付密码
    public String newPassword; // 支付密码密文
    public String verifyCode; // 验证码
    public int mode; // 修改模式：1-已知原支付密码， 2 -忘记密码（根据验证码等获取）
}
