/*
 * Platform keys passed to SessionController.otherLogin to name the login source.
 */
package com.synerel.sdk.session.otherplatform.control;

/**
 * Otherlogin 常量类
 */
public class OtherSessionFlag {

    public static final String WEIXIN = "WEIXIN";
    public static final String WEIBO = "WEIBO";
}
