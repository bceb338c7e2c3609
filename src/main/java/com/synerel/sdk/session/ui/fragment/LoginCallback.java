/*
 * Receives the result of a VIP login request started by LoginFragment.requestLogin. On success it
 * stamps the returned user entity with the auto-login choice, the VIP type and the current time,
 * stores it and closes the hosting activity. On failure it shows the server message and hands the
 * original request values back to the fragment so it can start a secure check.
 */
package com.synerel.sdk.session.ui.fragment;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

class LoginCallback extends VipAPICallback {
    final LoginFragment loginFragment;
    /**
     * The values the request was sent with, kept so a failure can be reported back with the same
     * plain password, FDS session id and captcha.
     */
    final String userName, pwd, sessionId, captchaCode;

    LoginCallback(LoginFragment loginFragment, String userName, String pwd, String sessionId, String captchaCode) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.loginFragment = loginFragment;
        this.userName = userName;
        this.pwd = pwd;
        this.sessionId = sessionId;
        this.captchaCode = captchaCode;
    }


    @Override
    public void onSuccess(Object data) {
        SessionSupport.hideProgress(loginFragment.getActivity());
        // Assumes the controller delivers a UserEntity here; any other type would throw
        // ClassCastException at this cast.
        UserEntity userEntity = (UserEntity) data;
        userEntity.setAuto(loginFragment.autoLogin_CB.isChecked());
        userEntity.setType(SessionFlag.VIP);
        userEntity.setSaveTime(System.currentTimeMillis());
        UserEntityKeeper.writeAccessToken(userEntity);

        if (loginFragment.getActivity() != null) {
            loginFragment.getActivity().finish();
        }
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        SessionSupport.hideProgress(loginFragment.getActivity());
        ToastUtils.showToast(status.getMessage());
        loginFragment.onLoginFailed(userName, pwd, sessionId, captchaCode);
    }

}
