package com.synerel.sdk.session.control.flow;

import android.content.Context;

/**
 * 会话界面流程: opens the sign-in screens.
 */
public interface ISessionFlow {

    void enterTempLogin();

    void enterNormalLogin(Context context);

    void enterRegister(Context context);

    void enterMobileRegister(Context context);

    void enterMobileRegVerification(Context context);

    void enterFindPassword(Context context);

    void enterWeiXinLogin(Context context);

    void enterWeiBoLogin(Context context);
}
