package com.synerel.sdk.customui.dialog;

import android.content.DialogInterface;

/**
 * A dialog button listener that decides whether the click closes the dialog: triggerDismiss runs
 * first, and only when it returns true is the dialog dismissed and onClick called.
 */
public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {

    boolean triggerDismiss(DialogInterface dialog);
}
