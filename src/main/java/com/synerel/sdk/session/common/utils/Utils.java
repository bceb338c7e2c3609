package com.synerel.sdk.session.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The session screens' helpers, beside the SDK's own (com.synerel.sdk.base.utils.Utils).
 */
public class Utils extends com.synerel.sdk.base.utils.Utils {

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * Hides the soft keyboard from each of the views.
     */
    public static void hideSoftInput(Activity activity, View... views) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
