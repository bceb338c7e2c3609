/*
 * Reports a dialog click with a boolean choice and cancel-button flag.
 */
package com.prisavia.jalsalia.view;

import android.app.Dialog;

public interface DialogListener {
	public void onDialogClick(Dialog dialog, boolean which, boolean isCancelButton);
	
}
