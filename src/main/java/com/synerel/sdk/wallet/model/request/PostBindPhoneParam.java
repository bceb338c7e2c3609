/*
 * Submits the new phone binding: the token from the code request together with the received code.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 绑定新手机入参
 */
public class PostBindPhoneParam extends VipBaseSecretParam {

    public String bindMobileToken; //获取新手机验证码时返回的token
    public String verify;// 验证码
}
