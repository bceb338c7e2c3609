package com.prisavia.jalsalia.activity.purchase;

import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;

/**
 * The delivery-time picker of the new address form: keeps the chosen transport day and shows its text.
 */
public class AuRegDeliveryPickListener implements OnDialogSelectListener {

	private final AddressAuRegActivity activity;

	public AuRegDeliveryPickListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogSelect(int returnCode, int transportDay) {
		activity.transportDay = transportDay;
		activity.receiveTimeView.setText(AddressPickerDialog.getTransportDayText(transportDay));
	}
}
