/*
 * Payload of a mobile-registration verification reply: two public String fields, null until set.
 * Unlike the reset entity, it is not Serializable.
 */
package com.synerel.sdk.session.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 手机注册时获取验证码返回的数据
 */
public class MobileRegVerCodeEntity {

    /**
     * SessionId, 验证手机号时会用到
     */
    public String ssid;

    /**
     * 动态码
     */
    public String code;

    public MobileRegVerCodeEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
