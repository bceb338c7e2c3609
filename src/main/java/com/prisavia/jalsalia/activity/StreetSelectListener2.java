package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The street picker of the address form: shows the chosen street, keeps its code and clears the levels below it.
 */
public class StreetSelectListener2 implements DialogInterface.OnClickListener {

	private final AddressRenewActivity activity;
	private final ArrayList<Area> areas;

	public StreetSelectListener2(AddressRenewActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.streetView.setText(area.getName());
		activity.streetId = area.getId();
		// The street is the last level: its code is the area code that is submitted.
		activity.areaId = area.getId();
		dialog.dismiss();
	}
}
