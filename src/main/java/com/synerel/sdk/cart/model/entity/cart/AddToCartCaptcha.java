/*
 * Holds an add-to-cart image captcha: its code, uuid, base64 picture and expiry.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车图片验证码
 */
public class AddToCartCaptcha {
    public String captchaCode;
    public String uuid;
    public String picString;// 图片（base64）
    public String expireTime;

}
