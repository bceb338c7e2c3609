/*
 * Holder-level item click callback carrying item, view and position, but no dialog.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.view.View;

public interface OnDialogHolderListener {
	void onItemClick(Object item, View view, int position);
}
