package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The district picker of the address form: shows the chosen district, keeps its code and clears the levels below it.
 */
public class DistrictSelectListener2 implements DialogInterface.OnClickListener {

	private final AddressRenewActivity activity;
	private final ArrayList<Area> areas;

	public DistrictSelectListener2(AddressRenewActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.districtView.setText(area.getName());
		activity.districtId = area.getId();
		activity.streetView.setText("");
		activity.streetId = null;
		// The postcode that the submit needs is looked up by the district.
		activity.async(95);
		activity.areaId = null;
		dialog.dismiss();
	}
}
