// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the sign-in callback.
package com.meltavex.mobile.rmsdk.core;

public interface LoginListener {
    void onLoginSuccess();

    void onLoginFailed(String reason);
}
