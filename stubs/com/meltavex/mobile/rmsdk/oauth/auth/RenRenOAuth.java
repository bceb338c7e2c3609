// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: its sign-in flow. There is no RenRen app or
// server here: login ends at once with onLoginFailed, and verify() with onAuthVerifyFailed.
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.LoginListener;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

public class RenRenOAuth {
    private static RenRenOAuth instance;
    private LoginListener loginListener;
    private RMConnectCenter.AuthVerifyListener authVerifyListener;

    private RenRenOAuth() {
    }

    public static synchronized RenRenOAuth getInstance(Context context) {
        if (instance == null) {
            instance = new RenRenOAuth();
        }
        return instance;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setAuthVerifyListener(RMConnectCenter.AuthVerifyListener listener) {
        authVerifyListener = listener;
    }

    public void login(Activity activity) {
        login(activity, false);
    }

    public void login(Activity activity, boolean onlyMicroClient) {
        if (loginListener != null) {
            loginListener.onLoginFailed("RenRen is not available");
        }
    }

    public void loginWithOAuth(Activity activity) {
        login(activity, false);
    }

    public void registe() {
        if (loginListener != null) {
            loginListener.onLoginFailed("RenRen is not available");
        }
    }

    public void verify() {
        if (authVerifyListener != null) {
            authVerifyListener.onAuthVerifyFailed();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void logout() {
    }
}
