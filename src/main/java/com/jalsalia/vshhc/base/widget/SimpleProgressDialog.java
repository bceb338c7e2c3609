/*
 * Keeps at most one app-wide progress dialog in a static field: show creates and shows one only
 * when none is showing, dismiss closes it and always clears the reference, and any throwable in
 * either is printed and clears it too.
 */
package com.jalsalia.vshhc.base.widget;

import android.app.Dialog;
import android.content.Context;

import com.jalsalia.vshhc.base.utils.Utils;

public class SimpleProgressDialog {
    private static CustomProgressDialog mDialog;

    public static Dialog getDialog(){
        return mDialog;
    }

    public static void show(Context context) {
        try {
            if (Utils.isNull(mDialog) || !mDialog.isShowing()) {
                mDialog = CustomProgressDialog.getInstance(context);  
                mDialog.onLoadingStart();        
                mDialog.show();            
            }
        } catch (Throwable t) {
            t.printStackTrace();
            mDialog = null;
        }

    }

    public static void dismiss() {
        try {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Throwable t) {
            t.printStackTrace();
            mDialog = null;
        }
    }
}
