/*
 * Shows a centred progress dialog whose TextLoadingView animates while the dialog is up.
 * createDialog builds the instance, records it and its loading view in statics, and wires that
 * view into the instance. show starts the animation after the window appears, and dismiss calls
 * cancel on it before closing.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.synerel.sdk.customui.R;

public class CustomProgressDialog extends Dialog {

    /**
     * These statics hold the dialog and loading view from the latest createDialog until its window
     * is detached. show and dismiss drive the loading view of their own instance, so the instance
     * must come from createDialog.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private static TextLoadingView clockLoadingView = null;

    private TextLoadingView loadingView = null;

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
        // Centres the dialog window; touches outside do nothing, while the back key cancels it.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        clockLoadingView = (TextLoadingView) customProgressDialog.findViewById(R.id.progressbar);
        customProgressDialog.loadingView = clockLoadingView;

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the dialog last made by createDialog clears the statics, so an older dialog
        // detaching later leaves a newer one's references in place.
        if (customProgressDialog == this) {
            customProgressDialog = null;
            clockLoadingView = null;
        }
    }

    @Override
    public void dismiss() {
        loadingView.cancel();
        super.dismiss();
    }

    public CustomProgressDialog setTitile(String strTitle) {

        return this;
    }

    @Override
    public void show() {
        super.show();
        // start runs after super.show, so the animation begins once the dialog is showing.
        loadingView.start();
    }
}
