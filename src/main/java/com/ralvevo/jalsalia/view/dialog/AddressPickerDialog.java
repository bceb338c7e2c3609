package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;

/**
 * The delivery-time picker of the address forms: ChooseTransportDay, answering the chosen
 * SHTIME_ type to an OnDialogSelectListener.
 */
public class AddressPickerDialog extends ChooseTransportDay {

	public AddressPickerDialog(Context context, final OnDialogSelectListener listener) {
		super(context, new SelectedCallback() {
			@Override
			public void onComplete(String desc, int type) {
				listener.onDialogSelect(0, type);
			}
		});
	}
}
