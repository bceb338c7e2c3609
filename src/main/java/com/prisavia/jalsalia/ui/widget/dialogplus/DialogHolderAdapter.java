/*
 * A DialogHolder filled from a BaseAdapter, reporting item clicks to a listener.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.widget.BaseAdapter;

public interface DialogHolderAdapter extends DialogHolder {

  void setOnItemClickListener(OnDialogHolderListener onDialogPlusItemClickListener);

  void setAdapter(BaseAdapter adapter);
}
