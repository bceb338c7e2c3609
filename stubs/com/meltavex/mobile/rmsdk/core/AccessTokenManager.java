// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the stored sign-in, kept in the app's
// preferences.
package com.meltavex.mobile.rmsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessTokenManager {
    private static AccessTokenManager instance;
    private final SharedPreferences prefs;

    private AccessTokenManager(Context context) {
        prefs = context.getSharedPreferences("renren_access_token", Context.MODE_PRIVATE);
    }

    public static synchronized AccessTokenManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessTokenManager(context);
        }
        return instance;
    }

    private String get(String key) {
        return prefs.getString(key, null);
    }

    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setAuthType(String type) { set("auth_type", type); }
    /** A login flag without a token or session is stale: it is cleared. */
    public void checkConsistent() {
        if (getLoginStatus() && getAccessToken() == null && getSession() == null) {
            setLoginStatus(false);
        }
    }
    public String getUID() { return get("uid"); }
    public void setUID(String uid) { set("uid", uid); }
    public String getSession() { return get("session"); }
    public void setSession(String session) { set("session", session); }
    public String getAccessToken() { return get("access_token"); }
    public void setAccessToken(String token) { set("access_token", token); }
    public String getRealname() { return get("realname"); }
    public void setRealname(String name) { set("realname", name); }
    public String getSecretKey() { return get("secret_key"); }
    public void setSecretKey(String key) { set("secret_key", key); }
    public String getTicket() { return get("ticket"); }
    public void setTicket(String ticket) { set("ticket", ticket); }
    public String getScope() { return get("scope"); }
    public void setScope(String scope) { set("scope", scope); }
    public String getHeadUrl() { return get("head_url"); }
    public boolean getLoginStatus() { return prefs.getBoolean("login", false); }
    public void setLoginStatus(boolean login) { prefs.edit().putBoolean("login", login).apply(); }

    public void clearUserLoginInfoByUid(String uid) {
        if (uid == null || uid.equals(getUID())) {
            String authType = get("auth_type");
            prefs.edit().clear().putString("auth_type", authType).apply();
        }
    }
}
