/*
 * Single-method callback that receives the Dialog and two boolean flags when it is clicked.
 */
package com.prisavia.jalsalia.component.update;

import android.app.Dialog;

public interface DialogListener {
    void onDialogClick(Dialog dialog, boolean isSubmit, boolean isCheck);
}
