/*
 * Callback receiving the DialogPlus instance and the view that was clicked.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.view.View;

public interface OnDialogClickListener {
	void onClick (DialogPlus dialog, View view);
}
