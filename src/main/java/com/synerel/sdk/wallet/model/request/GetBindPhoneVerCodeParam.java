package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取一次绑定手机验证码的参数
 */
public class GetBindPhoneVerCodeParam extends VipBaseSecretParam {

    public String mobile;// 手机号码, 必填 ok
    /**
     * The uuid names the captcha image that the captcha value answers, so send them as a pair.
     */
    public String uuid; //验证码id,必填
    public String captcha;// 图形验证码对应值，必填
}
