/*
 * Item-click callback without a DialogPlus reference: item, view and position.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.view.View;

public interface OnDialogHolderListener {
  void onItemClick(Object item, View view, int position);
}
