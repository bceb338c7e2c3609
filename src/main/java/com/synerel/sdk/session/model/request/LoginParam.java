/*
 * Fields of a sign-in request: account, password, a session id with its captcha code, and source.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 登录参数
 */
public class LoginParam extends BaseParam {

    public String userName;

    public String password;

    public String sessionId;

    public String captchaCode;

    public String source;
}
