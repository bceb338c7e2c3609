/*
 * Implements SessionInterface with no state of its own by delegating. Normal login, registration,
 * password recovery, logout and the isLogin/isTemp queries go to the controller from
 * SessionCreator. WeiXin and WeiBo logins go to the controller from OtherSessionCreator, and the
 * current user is read from UserEntityKeeper. checkLogin is the only method that combines calls:
 * it queries isLogin and starts a normal login when that is false.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * <p>
 * session对外域提供接口实现类
 * </p>
 * 
 */

public class SessionInterfaceImpl implements SessionInterface {

    public SessionInterfaceImpl() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void startTempLogin() {
    }

    @Override
    public void startNormalLogin(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startNormalLogin(context, callback);
    }

    @Override
    public void startWeiXinLogin(Context context, SessionCallback callback) {
        OtherSessionCreator.getOtherSessionController().startWeiXinLogin(context, callback);
    }

    @Override
    public void startWeiBoLogin(Context context, SessionCallback callback) {
        OtherSessionCreator.getOtherSessionController().startWeiBoLogin(context, callback);
    }

    @Override
    public void startRegister(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startRegister(context, callback);
    }

    @Override
    public void startFindPasswordActivity(Context context) {
        SessionCreator.getSessionController().startFindPassword(context);
    }

    @Override
    public boolean checkLogin(final Context context) {
        // Returns true at once when logged in, without showing anything; otherwise it launches the
        // normal login with a callback that ignores the resulting UserEntity.
        if (isLogin()) {
            return true;
        } else {
            startNormalLogin(context, new SessionCallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void callback(UserEntity userEntity) {

                }
            });
            // Returns false right after starting the login, before it finishes, so the caller
            // learns nothing of its outcome from this method.
            return false;
        }
    }

    @Override
    public UserEntity getUserEntity() {
        // Never null: UserEntityKeeper returns its cache or builds an entity from preferences,
        // with empty strings and zeros when nothing is stored.
        return UserEntityKeeper.readAccessToken();
    }

    @Override
    public void logout() {
        // Uses the application context and DummyVipAPICallback.INSTANCE, so logout can be
        // triggered without a Context or callback.
        SessionCreator.getSessionController().logout(BaseApplication.getAppContext(), DummyVipAPICallback.INSTANCE);
    }

    @Override
    public void logout(Context context, VipAPICallback callback) {
        SessionCreator.getSessionController().logout(context, callback);
    }

    @Override
    public boolean isLogin() {
        return SessionCreator.getSessionController().isLogin();
    }

    @Override
    public boolean isTemp() {
        return SessionCreator.getSessionController().isTemp();
    }
}
