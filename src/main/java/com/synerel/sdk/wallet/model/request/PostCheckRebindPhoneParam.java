package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 检查验证码解绑旧手机入参
 */
public class PostCheckRebindPhoneParam extends VipBaseSecretParam {

    /**
     * The token comes from GetCheckRebindPhoneVerCodeResult, in the step before binding the new
     * number.
     */
    public String checkMobileToken; //获取检查旧手机验证码时返回的token ok
    public String verify;// 验证码, 必填 ok
}
