/*
 * Request fields naming the new mobile number that should receive the rebinding code.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取绑定新手机验证码参数
 */
public class GetReBindPhoneVerCodeParam extends VipBaseSecretParam {

    public String mobile;// 手机号码, 必填 ok
}
