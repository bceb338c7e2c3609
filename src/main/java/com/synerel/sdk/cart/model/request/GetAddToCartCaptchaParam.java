package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取加车验证码接口参数
 */
public class GetAddToCartCaptchaParam extends VipBaseSecretParam {

}
