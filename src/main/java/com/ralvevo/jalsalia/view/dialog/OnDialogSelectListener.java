package com.ralvevo.jalsalia.view.dialog;

/**
 * A picker dialog's answer: returnCode names the dialog (or the picker's own code), index the
 * chosen entry (for the delivery-time picker, its ChooseTransportDay.SHTIME_ type).
 */
public interface OnDialogSelectListener {
	public void onDialogSelect(int returnCode, int index);
}
