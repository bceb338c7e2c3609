package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * session对外域提供接口 (registered in InternalModuleRegister by Session.init).
 */
public interface SessionInterface {

    void startTempLogin();

    void startNormalLogin(Context context, SessionCallback callback);

    void startWeiXinLogin(Context context, SessionCallback callback);

    void startWeiBoLogin(Context context, SessionCallback callback);

    void startRegister(Context context, SessionCallback callback);

    void startFindPasswordActivity(Context context);

    boolean checkLogin(Context context);

    UserEntity getUserEntity();

    void logout();

    void logout(Context context, VipAPICallback callback);

    boolean isLogin();

    boolean isTemp();
}
