package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The district picker of the new address form: shows the chosen district, keeps its code and clears the
 * levels below it.
 */
public class AuRegDistrictSelectListener implements DialogInterface.OnClickListener {

	private final AddressAuRegActivity activity;
	private final ArrayList<Area> areas;

	public AuRegDistrictSelectListener(AddressAuRegActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.districtView.setText(area.getName());
		activity.districtId = area.getId();
		activity.streetView.setText("");
		// The postcode that the submit needs is looked up by the district.
		activity.async(95);
		activity.areaId = null;
		dialog.dismiss();
	}
}
