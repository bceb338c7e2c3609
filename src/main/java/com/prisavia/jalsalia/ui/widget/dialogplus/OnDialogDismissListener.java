/*
 * Callback receiving the DialogPlus that was dismissed.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

public interface OnDialogDismissListener {
  void onDismiss(DialogPlus dialogPlus);
}
