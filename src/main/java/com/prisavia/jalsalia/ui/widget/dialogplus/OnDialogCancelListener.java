/*
 * Callback receiving the DialogPlus that was cancelled.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

public interface OnDialogCancelListener {
  void onCancel(DialogPlus dialogPlus);
}
