/*
 * Callback receiving the DialogPlus and the View that was clicked.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.view.View;

public interface OnDialogClickListener {
  void onClick(DialogPlus dialogPlus, View view);
}
