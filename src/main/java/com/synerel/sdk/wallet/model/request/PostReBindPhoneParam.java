package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 验证码换绑新手机接口参数
 */
public class PostReBindPhoneParam extends VipBaseSecretParam {

    /**
     * The token comes from GetReBindPhoneVerCodeResult for the number being bound.
     */
    public String rebindMobileToken; // 获取新手机验证码时返回的token ok
    public String verify;// 新手机验证码, 必填 ok
}
