/*
 * Fields of a registration request: the sign-in fields of LoginParam plus an int gender.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 注册参数
 */
public class RegistParam extends BaseParam {

    public String userName;

    public String password;

    public int gender;

    public String sessionId;

    public String captchaCode;

    public String source;
}
