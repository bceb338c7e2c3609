/*
 * Carries the account name, typed captcha and uuid of a password-reset code request.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取重置密码验证码参数
 */
public class GetPWResetVerifyCodeParam extends BaseParam {

    public String userName;

    public String captcha;

    public String uuid;
}
