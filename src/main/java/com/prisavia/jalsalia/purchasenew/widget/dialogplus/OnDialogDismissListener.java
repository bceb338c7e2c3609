/*
 * Callback receiving the DialogPlus instance that was dismissed.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

public interface OnDialogDismissListener {
	void onDismiss (DialogPlus dialog);
}
