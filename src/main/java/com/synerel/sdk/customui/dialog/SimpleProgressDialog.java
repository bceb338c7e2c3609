package com.synerel.sdk.customui.dialog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared loading dialog. show() does nothing while one is already showing; a tag keeps a
 * separate dialog that only dismiss with the same tag closes.
 */
public class SimpleProgressDialog {

    private static final String DEFAULT_TAG = "";

    private static Map<String, CustomProgressDialog> sDialogs = new HashMap<String, CustomProgressDialog>();

    public static void show(Context context) {
        show(context, DEFAULT_TAG);
    }

    public static void show(Context context, String tag) {
        try {
            CustomProgressDialog dialog = sDialogs.get(tag);
            if (dialog == null || !dialog.isShowing()) {
                dialog = CustomProgressDialog.createDialog(context);
                sDialogs.put(tag, dialog);
                dialog.show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            sDialogs.remove(tag);
        }
    }

    public static void dismiss() {
        dismiss(DEFAULT_TAG);
    }

    public static void dismiss(String tag) {
        CustomProgressDialog dialog = sDialogs.remove(tag);
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
