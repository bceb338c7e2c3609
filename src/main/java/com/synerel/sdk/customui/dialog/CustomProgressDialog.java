package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.synerel.sdk.customui.R;

public class CustomProgressDialog extends Dialog {

    /**
     * These statics hold the dialog and loading view from the latest createDialog. show and
     * dismiss on any instance drive that latest loading view, so createDialog must have run first.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private static TextLoadingView clockLoadingView = null;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomUIStyle_SimpleProgressDialog);

        customProgressDialog.setCancelable(true);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(R.layout.customprogressdialog_text);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // This is null if the layout has no progressbar view, and show and dismiss would then
        // fail.
        clockLoadingView = (TextLoadingView) customProgressDialog.findViewById(R.id.progressbar);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }

    @Override
    public void dismiss() {
        clockLoadingView.cancel();
        super.dismiss();
    }

    public CustomProgressDialog setTitile(String strTitle) {

        return customProgressDialog;
    }

    @Override
    public void show() {
        super.show();
        // Animation starts only after the dialog is shown.
        clockLoadingView.start();
    }
}
