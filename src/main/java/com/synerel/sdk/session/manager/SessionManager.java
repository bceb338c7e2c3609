/*
 * Sends each session request through one AQueryCallbackUtil call. Each call pairs an APIConfig
 * address, the caller's param object and the result class the reply is parsed into. Replies reach
 * the caller only through the VipAPICallback passed in. No method returns a value or keeps state,
 * so the calls are independent of each other.
 */
package com.synerel.sdk.session.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.MobileRegVerificationParam;
import com.synerel.sdk.session.model.request.MobileRegisterParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.GetRevokeTokenResult;
import com.synerel.sdk.session.model.result.MobileRegVerificationResult;
import com.synerel.sdk.session.model.result.MobileRegisterResult;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;

/**
 * 会话请求管理器
 *
 */
public class SessionManager {

    /**
     * Only the PREVENT_VERIFY check runs; the manager holds no fields.
     */
    public SessionManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 注册
     *
     * @param param
     * @param callBack
     */
    public void register(RegistParam param, VipAPICallback callBack) {
        // The reply is parsed as UserResult, the same type that login and otherLogin use.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, param, UserResult.class, callBack);
    }

    /**
     * 登录
     *
     * @param param
     * @param callBack
     */
    public void login(LoginParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, param, UserResult.class, callBack);
    }

    /**
     * 第三方登录
     *
     * @param param
     * @param callBack
     */
    public void otherLogin(OtherLoginParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_OTHER_LOGIN, param, UserResult.class,
                callBack);
    }

    /**
     * 获取验证码
     *
     * @param param
     * @param callBack
     */
    public void getPWResetVerifyCode(GetPWResetVerifyCodeParam param, VipAPICallback callBack) {
        // Sent with get rather than post; the reply's payload is a GetPWResetVerifyCodeEntity.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE, param,
                GetPWResetVerifyCodeResult.class, callBack);
    }

    /**
     * 重置密码
     *
     * @param param
     * @param callBack
     */
    public void resetPassWord(ResetPWParam param, VipAPICallback callBack) {
        // Parsed as plain BaseResult, so the caller gets no typed payload, only what BaseResult
        // itself holds.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_PASSWORD_RESET, param, BaseResult.class,
                callBack);
    }

    /**
     * 安全检查
     *
     * @param param
     * @param callBack
     */
    public void secureCheck(SecureCheckParam param, VipAPICallback callBack) {
        // Uses commonPost rather than post, unlike every other POST call in this class.
        AQueryCallbackUtil.commonPost(APIConfig.POST_SESSION_SECURE_CHECK, param,
                SecureCheckResult.class, callBack);
    }

    /**
     * 注销当前token
     *
     * @param param
     * @param callBack
     */
    public void revokeToken(GetRevokeTokenParam param, VipAPICallback callBack) {
        // A GET request whose reply payload is typed as Object, so nothing beyond the BaseResult
        // fields is read as typed data.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_REVOKE_TOKEN, param,
                GetRevokeTokenResult.class, callBack);
    }

    /**
     * <p>手机注册</p>
     * 
     * @param param 注册参数
     * @param callback 接口回调
     */
    public void registerV2(MobileRegisterParam param, VipAPICallback callback) {
        // MobileRegisterResult extends UserResult, so the reply is read the same way as a register
        // or login reply.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_MOBILE_REGISTER, param,
            MobileRegisterResult.class, callback);
    }

    /**
     * <p>手机注册验证</p>
     * 
     * @param param 验证参数
     * @param callback 接口回调
     */
    public void registerVerificationV2(MobileRegVerificationParam param, VipAPICallback callback) {
        // The reply is parsed as MobileRegVerificationResult, whose entity carries an ssid and a
        // code; MobileRegisterParam has an ssid field of the same name.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_MOBILE_REGISTER_VERIFICATION, param,
            MobileRegVerificationResult.class, callback);
    }

}
