// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the sign-in scopes it may ask for.
package com.meltavex.mobile.rmsdk.core;

final class PrivilegeUtil {
    static final String[] SCOPES = {"read_user_status", "status_update", "publish_share", "read_user_album"};

    private PrivilegeUtil() {
    }

    static String getAllPrivileageScopes() {
        return android.text.TextUtils.join(" ", SCOPES);
    }
}
