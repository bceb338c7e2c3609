/*
 * Dialog-level item click callback carrying the dialog, clicked item, its view and position.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.view.View;

public interface OnDialogItemClickListener {
	void onItemClick (DialogPlus dialog, Object item, View view, int position);
}
