package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The city picker of the address form: shows the chosen city, keeps its code and clears the levels below it.
 */
public class CitySelectListener2 implements DialogInterface.OnClickListener {

	private final AddressRenewActivity activity;
	private final ArrayList<Area> areas;

	public CitySelectListener2(AddressRenewActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.cityView.setText(area.getName());
		activity.cityId = area.getId();
		activity.districtView.setText("");
		activity.districtId = null;
		activity.streetView.setText("");
		activity.streetId = null;
		activity.areaId = null;
		dialog.dismiss();
	}
}
