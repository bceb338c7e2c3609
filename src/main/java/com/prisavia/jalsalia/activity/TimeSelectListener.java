package com.prisavia.jalsalia.activity;

import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;

/**
 * The delivery-time picker of the address edit form: keeps the chosen transport day and shows its
 * text.
 */
public class TimeSelectListener implements OnDialogSelectListener {

	private final AddressRenewActivity activity;

	public TimeSelectListener(AddressRenewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogSelect(int returnCode, int transportDay) {
		activity.transportDay = transportDay;
		activity.receiveTimeView.setText(AddressPickerDialog.getTransportDayText(transportDay));
	}
}
