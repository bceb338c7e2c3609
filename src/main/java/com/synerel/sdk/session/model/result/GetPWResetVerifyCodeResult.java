/*
 * Typed reply for SessionManager.getPWResetVerifyCode. It binds BaseResult to
 * GetPWResetVerifyCodeEntity and adds nothing else, so the class exists to carry the type
 * argument.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;

/**
 * 重置密码时获取验证码返回对应的结果
 * 
 * 
 */
public class GetPWResetVerifyCodeResult extends BaseResult<GetPWResetVerifyCodeEntity> {

    public GetPWResetVerifyCodeResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
