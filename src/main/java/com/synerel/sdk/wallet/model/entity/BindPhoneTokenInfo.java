/*
 * Holds the four strings exchanged while binding a phone: a captcha, the uuid of the image-captcha
 * request, the binding token and the temporary check flag used to request the SMS. It is
 * Serializable, and every field starts as null.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BindPhoneTokenInfo implements Serializable {

    /**
     * 验证码
     */
    public String captcha;

    /**
     * 生成图形验证码请求的唯一id，下次获取图形验证码和提交验证码的时候传递
     */
    public String uuid;

    /**
     * 手机绑定令牌标识
     */
    public String bindMobileToken;

    /**
     * 临时校验标识 临时校验标识，用于请求短信
     */
    public String tempVerify;

    public BindPhoneTokenInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
