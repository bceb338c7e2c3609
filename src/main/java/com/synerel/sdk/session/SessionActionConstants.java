package com.synerel.sdk.session;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * session action常量类
 */
public class SessionActionConstants {

    /**
     * The fully qualified class name makes the actions unique, e.g.
     * "com.synerel.sdk.session.SessionActionConstants.SESSION_LOGOUT". Moving or renaming this class
     * changes every action string, so senders and receivers must both use these constants.
     */
    private static final String PREFIX = SessionActionConstants.class.getName() + ".";

    public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";
    // normal login success.
    public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";
    // normal login failure.
    public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";
    // weixin login success.
    public static final String SESSION_WEIXIN_LOGIN_SUCCESS = PREFIX + "SESSION_WEIXIN_LOGIN_SUCCESS";
    // weibo login success.
    public static final String SESSION_WEIBO_LOGIN_SUCCESS = PREFIX + "SESSION_WEIBO_LOGIN_SUCCESS";
    // other session login success.
    public static final String SESSION_OTHER_LOGIN_SUCCESS = PREFIX + "SESSION_OTHER_LOGIN_SUCCESS";
    // logout
    public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";

    public SessionActionConstants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
