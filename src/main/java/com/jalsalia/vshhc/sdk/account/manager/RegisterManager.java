/*
 * Wraps the account-registration HTTP calls. Each static method fills a request param object and
 * hands it, together with a result class and the caller's callback, to AQueryCallbackUtil. The
 * username check and both code requests use GET; the code check and the password step use POST. No
 * state is kept between calls, so the caller carries values such as the ssid from one response
 * into the next request. Only the password step wraps the callback, storing a returned UserEntity
 * before passing the result on.
 */
package com.jalsalia.vshhc.sdk.account.manager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.secure.encode.MD5;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshhc.sdk.account.model.request.CheckRegisterParam;
import com.jalsalia.vshhc.sdk.account.model.request.CheckUsernameParam;
import com.jalsalia.vshhc.sdk.account.model.request.RegisterParam;
import com.jalsalia.vshhc.sdk.account.model.request.RegisterPasswordParam;
import com.jalsalia.vshhc.sdk.account.model.response.RegisterResult;
import com.jalsalia.vshhc.sdk.account.model.response.SetPasswordResult;

public class RegisterManager {

    public static final String URL_REQUEST_CHECK_USERNAME = "https://api.shop.example/user/check_username_exist/v1";
    public static final String URL_REQUEST_REGISTER = "https://api.shop.example/user/get_register_verification/v1";
    public static final String URL_REQUEST_CHECK_REGISTER = "https://api.shop.example/user/check_register_verification/v1";
    public static final String URL_REQUEST_REGISTER_PASSWORD = "https://api.shop.example/neptune/user/register/v1";

    public RegisterManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    //检查账号
    public static void requestCheckUsername(String mobile, VipAPICallback callBack) {
        CheckUsernameParam param = new CheckUsernameParam();
        param.userName = mobile;
        AQueryCallbackUtil.get(URL_REQUEST_CHECK_USERNAME, param, BaseResult.class, callBack);
    }

    //发送验证码
    public static void requestRegister(String mobile, VipAPICallback callBack) {
        RegisterParam param = new RegisterParam();
        param.mobile = mobile;

        AQueryCallbackUtil.get(URL_REQUEST_REGISTER, param, RegisterResult.class, callBack);
    }

    //输入图形验证码
    public static void registerDoSecureCheck(String mobile, String captcha, String uuid, VipAPICallback callBack) {
        RegisterParam param = new RegisterParam();
        param.mobile = mobile;
        param.captcha = captcha;
        param.uuid = uuid;
        AQueryCallbackUtil.get(URL_REQUEST_REGISTER, param, RegisterResult.class, callBack);
    }

    //输入验证码
    public static void requestCheckRegister(String ssid, String code, VipAPICallback callBack) {
        CheckRegisterParam param = new CheckRegisterParam();
        param.ssid = ssid;
        param.verifyCode = code;
        AQueryCallbackUtil.post(URL_REQUEST_CHECK_REGISTER, param, RegisterResult.class, callBack);
    }


    /**
     * 设置密码
     */
    public static void requestRegisterPassword(String userName, String password, VipAPICallback callBack) {
        RegisterPasswordParam param = new RegisterPasswordParam();
        param.userName = userName;
        // The password is sent as the string returned by MD5.digest2Str, not as entered.
        param.password = (MD5.digest2Str(password));

        // The response is parsed as SetPasswordResult, whose payload type is UserEntity, which is
        // why onSuccess tests for UserEntity.
        Class c = SetPasswordResult.class;
        VipAPICallback callback = new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only a UserEntity result is stored. It is marked auto, given type 2000 and
                // stamped with the current time, then written by writeAccessToken before the
                // register-success broadcast goes out.
                if (data != null && data instanceof UserEntity) {
                    UserEntity u = (UserEntity) data;
                    u.setAuto(true);
                    u.setType(2000);
                    u.setSaveTime(System.currentTimeMillis());

                    UserEntityKeeper.writeAccessToken(u);
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
                }
                // The caller's callback receives the data on every success, including when the
                // data is not a UserEntity and nothing was stored.
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Failures are passed straight to the caller's callback after the base class has
                // handled them.
                callBack.onFailed(status);
            }
        };
        AQueryCallbackUtil.post(URL_REQUEST_REGISTER_PASSWORD, param, c, callback);
    }
}
