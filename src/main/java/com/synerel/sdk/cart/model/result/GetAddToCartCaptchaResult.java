package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;

/**
 * 获取加车验证码接口返回
 */
public class GetAddToCartCaptchaResult extends BaseResult<AddToCartCaptcha> {

}
