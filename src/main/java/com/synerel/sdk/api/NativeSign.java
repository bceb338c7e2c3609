/*
 * Loads the native signing library when the class is first used and exposes a single native
 * method. If the first load fails, the stack trace is printed and the load is tried once more. If
 * that also fails, a local "unsatisfied_link_error" broadcast is sent instead of throwing, so the
 * class still loads, but makeSign would then throw UnsatisfiedLinkError when called.
 */
package com.synerel.sdk.api;

import android.content.Context;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

public class NativeSign {

    static {
        try {
            System.loadLibrary("VipSdkCommon");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            try {
                loadLibrary();
            } catch (UnsatisfiedLinkError e) {
                LocalBroadcasts.sendLocalBroadcast("unsatisfied_link_error");
            }
        }
    }

    public NativeSign() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    static void loadLibrary() {
        System.loadLibrary("VipSdkCommon");
    }

    /**
     * Implemented in the native library, so it can only run after one of the static load attempts
     * has succeeded.
     */
    public static native String makeSign(Context context, String str, Map<String, String> head, Map<String, String> body, int iteratorCount);

}
