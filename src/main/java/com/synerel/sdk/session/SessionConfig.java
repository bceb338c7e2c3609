/*
 * Process-wide session settings kept in public mutable static fields, so a change made anywhere is
 * seen by every later reader. They cover the token-error policy, the mobile-registration
 * preference, the verification-code resend delay and two server error codes for registration.
 */
package com.synerel.sdk.session;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Central Place to setup configurations
 */

public class SessionConfig {

    // token出错时sdk做出的处理，默认做清除认证信息处理
    public static final int TOKEN_ERROR_ACTION_NONE = 0x00;
    public static final int TOKEN_ERROR_ACTION_CLEAR = 0x01;
    public static final int TOKEN_ERROR_ACTION_LOGIN = 0x02;

    /**
     * Defaults to TOKEN_ERROR_ACTION_CLEAR, value 1.
     */
    public static int tokenErrorAction = TOKEN_ERROR_ACTION_CLEAR;

    // prefer use mobile register.
    public static boolean preferUseMobileRegister = false;

    public static long defaultSendVerCodeDelay = 60 * 1000;

    /**
     * 注册时手机号已经被注册过, 服务端返回此错误码
     */
    public static int REG_V2_ERRCODE_REGISTERED_MOBILE = 10004;
    /**
     * 同一手机号码注册尝试次数超过限制时, 服务端返回此错误码
     */
    public static int REG_V2_ERRCODE_MOBILE_LIMITED_TRY = 10047;

    public SessionConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
