/*
 * Callback invoked with the DialogPlus when back is pressed on it.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

public interface OnDialogBackPressListener {
  void onBackPressed(DialogPlus dialogPlus);
}
