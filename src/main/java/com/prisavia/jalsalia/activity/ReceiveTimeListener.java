package com.prisavia.jalsalia.activity;

import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;

/**
 * The delivery-time picker of the new-address form: keeps the chosen time type and shows its text.
 */
public class ReceiveTimeListener implements OnDialogSelectListener {

	private final AddressNewActivity activity;

	public ReceiveTimeListener(AddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogSelect(int returnCode, int timeType) {
		activity.deliveryTimeType = timeType;
		activity.receiveTimeView.setText(AddressPickerDialog.getTransportDayText(timeType));
	}
}
