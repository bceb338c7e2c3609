/*
 * Fields of a password reset: the verify value, a reset token and the new password.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 重置密码参数
 */
public class ResetPWParam extends BaseParam {

    public String verify;

    public String resetPasswordToken;

    public String newPassword;
}
