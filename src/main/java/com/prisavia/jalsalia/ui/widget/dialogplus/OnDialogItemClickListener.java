/*
 * Item-click callback that also receives the owning DialogPlus.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.view.View;

public interface OnDialogItemClickListener {
  void onItemClick(DialogPlus dialog, Object item, View view,int position);
}
