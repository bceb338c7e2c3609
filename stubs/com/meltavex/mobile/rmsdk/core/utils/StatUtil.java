// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: its usage count; counts sign-in setups in
// the app's preferences, nothing is sent.
package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class StatUtil {
    private StatUtil() {
    }

    public static void loginStat(Context context) {
        SharedPreferences p = context.getSharedPreferences("renren_stat", Context.MODE_PRIVATE);
        p.edit().putInt("login_setups", p.getInt("login_setups", 0) + 1).apply();
    }
}
