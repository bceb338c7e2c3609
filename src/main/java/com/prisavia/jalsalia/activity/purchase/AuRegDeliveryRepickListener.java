package com.prisavia.jalsalia.activity.purchase;

import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.ralvevo.jalsalia.view.dialog.OnDialogSelectListener;

/**
 * The delivery-time picker of the new address form when it is built again: keeps the chosen transport day
 * and shows its text.
 */
public class AuRegDeliveryRepickListener implements OnDialogSelectListener {

	private final AddressAuRegActivity activity;

	public AuRegDeliveryRepickListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogSelect(int returnCode, int transportDay) {
		activity.transportDay = transportDay;
		activity.receiveTimeView.setText(AddressPickerDialog.getTransportDayText(transportDay));
	}
}
