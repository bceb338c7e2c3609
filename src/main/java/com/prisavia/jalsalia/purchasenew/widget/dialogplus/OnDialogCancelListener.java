/*
 * Callback receiving the DialogPlus instance that was cancelled.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

public interface OnDialogCancelListener {
	void onCancel (DialogPlus dialog);
}
