/*
 * Extends the holder contract with a list adapter and an item-click callback.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.widget.BaseAdapter;

public interface DialogHolderAdapter extends DialogHolder {
	void setAdapter (BaseAdapter adapter);
	void setOnItemClickListener(OnDialogHolderListener Listener);
}
