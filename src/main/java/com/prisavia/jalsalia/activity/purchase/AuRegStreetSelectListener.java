package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The street picker of the new address form: shows the chosen street, keeps its code and clears the
 * levels below it.
 */
public class AuRegStreetSelectListener implements DialogInterface.OnClickListener {

	private final AddressAuRegActivity activity;
	private final ArrayList<Area> areas;

	public AuRegStreetSelectListener(AddressAuRegActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.streetView.setText(area.getName());
		activity.areaId = area.getId();
		dialog.dismiss();
	}
}
