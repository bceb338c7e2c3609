/*
 * Callback receiving the DialogPlus on which a back press occurred.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

public interface OnDialogBackPressListener {
	void onBackPressed (DialogPlus dialog);
}
