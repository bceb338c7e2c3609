/*
 * Holds the payload of a password-reset verification-code reply as plain public String fields.
 * Serializable, so it can be written with Java serialization.
 */
package com.synerel.sdk.session.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 重置密码时获取验证码返回的数据
 * 
 * 
 */
public class GetPWResetVerifyCodeEntity implements Serializable {

    /**
     * 标识
     */
    public String uuid;

    /**
     * 验证码
     */
    public String captcha;

    /**
     * 利用resetPasswordToken和tempVerify（token） 获取登录token
     */
    public String resetPasswordToken;

    /**
     * 利用resetPasswordToken和tempVerify（token） 获取登录token
     */
    public String tempVerify;

    /**
     * All fields start null; only the PREVENT_VERIFY check runs.
     */
    public GetPWResetVerifyCodeEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
