/*
 * Entry point for the session module. It builds request parameter objects for register, login,
 * third-party login, password reset, security check and token revocation, and hands them to the
 * SessionManager. Some callbacks are wrapped so that success or failure also sends a local
 * broadcast. The start methods open screens through the ISessionFlow unless a user is already
 * stored, in which case they answer at once. Each pending SessionCallback is kept in a field and
 * fired at most once before being cleared, and a token-error broadcast clears the stored login.
 */
package com.synerel.sdk.session.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.SessionConfig;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.control.flow.ISessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.MobileRegVerificationParam;
import com.synerel.sdk.session.model.request.MobileRegisterParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;

/**
 * 登录模块流程控制，提供登陆注册入口和启动业务
 * 
 */
public class SessionController {
    /**
     * Pending callback for a register flow, fired and cleared by registerCallback. Logout does not
     * reset it.
     */
    protected SessionCallback mRegisterCallback;
    /**
     * Pending callback for a normal or temporary login, fired and cleared by sessionCallback().
     * Logout resets it.
     */
    protected SessionCallback mSessionCallback;

    public SessionController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                SessionController.this.onReceiveBroadcast(context, intent);
            }
        };
        // Listens for the token-error broadcast so that a rejected token drops the stored login.
        LocalBroadcasts.registerLocalReceiver(receiver, "api_token_error");
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {
        // Both configured actions clear the stored user entity, and any other tokenErrorAction
        // value leaves it untouched.
        if (SessionConfig.TOKEN_ERROR_ACTION_CLEAR == SessionConfig.tokenErrorAction) {
            UserEntityKeeper.clear();
        } else if (SessionConfig.TOKEN_ERROR_ACTION_LOGIN == SessionConfig.tokenErrorAction) {
            UserEntityKeeper.clear();
        }
    }

    protected SessionManager getSessionManager() {
        return SessionCreator.getSessionManager();
    }

    protected ISessionFlow getSessionFlow() {
        return SessionCreator.getSessionFlow();
    }

    /**
     * 用户注册
     * 
     * @param userName 用户名
     * @param passWord 密码
     * @param gender 性别
     * @param sessionId 请求唯一ID,获取secureCheck时可获取
     * @param captchaCode 验证码
     * @param callBack 回调
     */
    public void register(final String userName, final String passWord, final int gender,
            final String sessionId, final String captchaCode, final VipAPICallback callBack) {
        RegistParam param = new RegistParam();
        param.userName = userName;
        param.password = passWord;
        param.gender = gender;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();

        // The caller's callback runs before the success broadcast, so receivers only hear of the
        // registration after the caller has handled it. A failure sends no broadcast.
        getSessionManager().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                callBack.onSuccess(obj);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * 用户登陆
     * 
     * @param userName 用户名
     * @param passWord 密码
     * @param sessionId 请求唯一ID，secureCheck中获取
     * @param captchaCode 验证码
     * @param callBack 回调
     */
    public void login(final String userName, final String passWord, final String sessionId,
            final String captchaCode, final VipAPICallback callBack) {
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = passWord;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();

        // Unlike register, a failure here also broadcasts SESSION_LOGIN_FAILURE, after the
        // caller's onFailed has run.
        getSessionManager().login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                callBack.onSuccess(obj);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callBack.onFailed(error);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
            }
        });
    }

    /**
     * 用户第三方登陆(WeiXin,WeiBo)
     * 
     * @param loginType 登陆方式
     * @param thridUserId 第三方用户签名信息
     * @param thridAccessToken 第三方授权码
     * @param callBack 回调
     */
    public void otherLogin(final String loginType, final String thridUserId,
            final String thridAccessToken, final VipAPICallback callBack) {
        OtherLoginParam param = new OtherLoginParam();
        param.loginType = loginType;
        param.thridUserId = thridUserId;
        param.thridAccessToken = thridAccessToken;
        // Here source carries the app name and the SessionSupport source goes into
        // downloadChannel, whereas login and register put the SessionSupport source into source.
        param.source = SDKSupport.getSDKSupport().getAppName();
        param.downloadChannel = SessionSupport.getSource();

        getSessionManager().otherLogin(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                callBack.onSuccess(obj);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callBack.onFailed(error);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
            }
        });
    }

    /**
     * 获取重置密码验证码
     * 
     * @param userName 用户名
     * @param callBack 回调
     */
    public void getPWResetVerifyCode(final String userName, final VipAPICallback callBack) {
        // The callback is passed straight through, and no broadcast is sent for password reset
        // calls.
        GetPWResetVerifyCodeParam param = new GetPWResetVerifyCodeParam();
        param.userName = userName;
        getSessionManager().getPWResetVerifyCode(param, callBack);
    }

    /**
     * 获取重置密码验证码
     * 
     * @param userName 用户名
     * @param captcha 验证码
     * @param uuid
     * @param callBack 回调
     */
    public void getPWResetVerifyCode(final String userName, final String captcha,
            final String uuid, final VipAPICallback callBack) {
        GetPWResetVerifyCodeParam param = new GetPWResetVerifyCodeParam();
        param.userName = userName;
        param.captcha = captcha;
        param.uuid = uuid;
        getSessionManager().getPWResetVerifyCode(param, callBack);
    }

    /**
     * 提交验证，重设密码
     * 
     * @param verify 从获取重置密码验证码接口，获取的验证码
     * @param resetPasswordToken 重置密码Token,从获取重置密码验证码接口，获取的reset_password_token
     * @param newPassword 新密码
     * @param callBack 回调
     */
    public void resetPassWord(final String verify, final String resetPasswordToken,
            final String newPassword, final VipAPICallback callBack) {
        ResetPWParam param = new ResetPWParam();
        param.verify = verify;
        param.resetPasswordToken = resetPasswordToken;
        param.newPassword = newPassword;
        getSessionManager().resetPassWord(param, callBack);
    }

    /**
     * 安全校验
     * 
     * @param callBack
     */
    @Deprecated
    public void secureCheck(String checkType, final VipAPICallback callBack) {
        // Delegates with a null user name.
        secureCheck(checkType, null, callBack);
    }

    /**
     * 安全校验
     * 
     * @param checkType => login：登录；register：注册
     * @param callBack
     */
    public void secureCheck(final String checkType, final String userName,
            final VipAPICallback callBack) {
        // Both values go out as given, and a null userName is accepted; this is what the
        // deprecated overload and FDSView's refresh button send.
        SecureCheckParam param = new SecureCheckParam();
        param.checkType = checkType;
        param.userName = userName;
        getSessionManager().secureCheck(param, callBack);
    }

    /**** 以下为业务接口，采用启动业务逻辑方式 ****/

    /**
     * 开始注册流程
     * 
     * @param currentContext 当前Context
     * @param sessionCallback 回调方法
     */
    public void startRegister(Context currentContext, SessionCallback sessionCallback) {
        // When mobile registration is preferred, the whole call is delegated, including storing
        // the callback.
        if (SessionConfig.preferUseMobileRegister) {
            startMobileRegister(currentContext, sessionCallback);
            return;
        }
        // Stored before the login check so that registerCallback can find it, whether it runs now
        // or later through sessionCallback(SessionFlag.REGISTER).
        mRegisterCallback = sessionCallback;

        if (isLogin()) {
            // 已登录，直接回调
            registerCallback();
        } else {
            // 未登录，启动注册界面
            getSessionFlow().enterRegister(currentContext);
        }
    }

    /**
     * 开始手机注册流程
     * 
     * @param currentContext
     * @param sessionCallback
     */
    public void startMobileRegister(Context currentContext, SessionCallback sessionCallback) {
        mRegisterCallback = sessionCallback;
        if (isLogin()) {
            registerCallback();
        } else {
            getSessionFlow().enterMobileRegister(currentContext);
        }
    }

    /**
     * 进入找回密码界面
     * 
     * @param currentContext 当前Context
     */
    public void startFindPassword(Context currentContext) {
        getSessionFlow().enterFindPassword(currentContext);
    }

    /**
     * 开始登陆流程
     * 
     * @param currentContext 当前Context
     * @param sessionCallback 回调方法
     */
    public void startNormalLogin(Context currentContext, SessionCallback sessionCallback) {

        // Stored first, then delivered either right away if a user is already stored or by a later
        // sessionCallback once the login screen completes.
        mSessionCallback = sessionCallback;

        if (isLogin()) {
            // 已登录，直接回调
            sessionCallback();
        } else {
            // 未登录，重新登录
            getSessionFlow().enterNormalLogin(currentContext);
        }
    }

    /**
     * 开始临时用户登陆
     */
    public void startTempLogin(SessionCallback sessionCallback) {
        // Because isLogin treats any non-zero type as logged in, an existing temporary user also
        // gets an immediate callback.
        mSessionCallback = sessionCallback;
        if (isLogin()) {
            // 已登录，直接回调
            sessionCallback();
        } else {
            // 未登录，重新登录
            getSessionFlow().enterTempLogin();
        }
    }

    /**
     * 退出登陆
     */
    public void logout(Context context, VipAPICallback callback) {
        // Does nothing when no user is stored, so the callback is never invoked in that case.
        // Otherwise the revoke request reads the current user's token and secret first, and only
        // afterwards is the stored login cleared.
        if (isLogin()) {
            VipAPICallback revokeCallback = callback;
            if (callback == null) {
                // Swaps a null callback for the shared dummy so that revokeToken always receives a
                // callback object.
                revokeCallback = DummyVipAPICallback.INSTANCE;
            }

            // 发起revokeToken请求
            revokeToken(context, revokeCallback);

            // 清除登陆信息
            UserEntityKeeper.clear();

            // 回调置空
            mSessionCallback = null;

            // Sent after the stored login is cleared, so receivers already see the user as logged
            // out.
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    // ----------------------------------------------------------

    /**
     * 登陆模块已登陆完成后回调，只回调一次
     */
    protected void sessionCallback() {
        // The access token is read at call time and passed on, then the field is nulled so that a
        // second call does nothing.
        if (mSessionCallback != null) {
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());

            // 回调二次处理
            mSessionCallback = null;
        }
    }

    /**
     * 注册模块已登陆完成后回调
     */
    protected void registerCallback() {
        // Follows the same one-shot rule as sessionCallback(), but for the register callback.
        if (mRegisterCallback != null) {
            mRegisterCallback.callback(UserEntityKeeper.readAccessToken());

            // 回调二次处理
            mRegisterCallback = null;
        }
    }

    /**
     * 按来源触发对应的Session回调
     * 
     * @param type 来源,{@link SessionFlag}
     */
    public void sessionCallback(int type) {
        // REGISTER and VIP select this controller's own callbacks, while WEIXIN and WEIBO defer to
        // the third-party controller. Any other value, TEMP included, falls back to the login
        // callback.
        switch (type) {
            case SessionFlag.REGISTER:
                registerCallback();
                break;
            case SessionFlag.VIP:
                sessionCallback();
                break;
            case SessionFlag.WEIXIN:
                OtherSessionCreator.getOtherSessionController().sessionCallback();
                break;
            case SessionFlag.WEIBO:
                OtherSessionCreator.getOtherSessionController().sessionCallback();
                break;
            default:
                sessionCallback();
                break;
        }
    }

    /**
     * 是否已登陆
     */
    public boolean isLogin() {
        // Type 0 means no stored user. Every other type, including TEMP (100) and VIP (2000),
        // counts as logged in.
        return UserEntityKeeper.readAccessToken().getType() != 0;
    }

    public boolean isTemp() {
        return UserEntityKeeper.readAccessToken().getType() == SessionFlag.TEMP;
    }

    public void revokeToken(Context context, VipAPICallback callback) {
        // The user token fills both userToken and token.
        GetRevokeTokenParam param = new GetRevokeTokenParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.token = Session.getUserEntity().getUserToken();
        getSessionManager().revokeToken(param, callback);
    }

    public void registerV2(Context context, String mobile, String pwd, String ssid,
            String verifyCode, final VipAPICallback callback) {
        MobileRegisterParam param = new MobileRegisterParam();
        param.mobile = mobile;
        param.password = pwd;
        param.verifyCode = verifyCode;
        param.ssid = ssid;
        getSessionManager().registerV2(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                // The returned user is stored as an auto-login VIP entity stamped with the current
                // time, which makes isLogin true. If the payload is not a UserEntity, the
                // exception is only printed, and the caller still gets onSuccess and the
                // broadcast.
                try {
                    UserEntity userEntity = (UserEntity) obj;
                    userEntity.setAuto(true);
                    userEntity.setType(SessionFlag.VIP);
                    userEntity.setSaveTime(System.currentTimeMillis());
                    UserEntityKeeper.writeAccessToken(userEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess(obj);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });

    }

    // 获取短信验证码
    public void registerVerificationV2(Context context, String mobile, VipAPICallback callback) {
        // Only requests the SMS code, with the callback forwarded unchanged; the account itself is
        // created by registerV2.
        MobileRegVerificationParam param = new MobileRegVerificationParam();
        param.mobile = mobile;
        getSessionManager().registerVerificationV2(param, callback);

    }

    public void startMobileRegVerification(Context context) {
        getSessionFlow().enterMobileRegVerification(context);
    }

    public void startNormalLoginFromReg(Context currentContext) {
        // Fires the pending register callback first, with whatever token is stored at that moment,
        // and then opens the login screen. mSessionCallback is not set here.
        sessionCallback(SessionFlag.REGISTER);
        getSessionFlow().enterNormalLogin(currentContext);
    }
}
