/*
 * Every toast goes through show, which cancels the one kept in sToast and makes the next from the
 * application context, so the static field never holds an activity.
 */
package com.jalsalia.vshhc.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;

/**
 * 全局Toast，同一时间只显示一个，新的替换旧的.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(FlowerApplication.getAppContext().getString(resId));
    }

    /**
     * 接口错误提示：网络错误显示网络提示，没有错误文案时显示通用提示.
     */
    public static void showToast(int code, String msg) {
        // The network-error check comes first, so that code shows the network message even when
        // msg is non-empty.
        if (code == AjaxStatus.NETWORK_ERROR) {
            showToast(R.string.network_error);
        } else if (TextUtils.isEmpty(msg)) {
            showToast(R.string.toast_error_normal);
        } else {
            showToast(msg);
        }
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showLongToast(FlowerApplication.getAppContext().getString(resId));
    }

    private static void show(String text, int duration) {
        // Toast.makeText needs a thread with a Looper, so callers should be on the main thread.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(FlowerApplication.getAppContext(), text, duration);
        sToast.show();
    }
}
