package com.synerel.sdk.api;

import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Tells listeners of an action how its API call ended, by a local broadcast of that action.
 */
public class VipAPIActionUtil {

    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MESSAGE = "message";

    public static void sendSuccessBroadcast(String action) {
        LocalBroadcasts.sendLocalBroadcast(new Intent(action).putExtra(EXTRA_SUCCESS, true));
    }

    public static void sendFailedBroadcast(String action, VipAPIStatus status) {
        Intent intent = new Intent(action).putExtra(EXTRA_SUCCESS, false);
        if (status != null) {
            intent.putExtra(EXTRA_CODE, status.getCode()).putExtra(EXTRA_MESSAGE, status.getMessage());
        }
        LocalBroadcasts.sendLocalBroadcast(intent);
    }
}
