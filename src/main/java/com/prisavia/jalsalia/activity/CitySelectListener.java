package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The city picker of the address form: shows the chosen city, keeps its code and clears the levels below it.
 */
public class CitySelectListener implements DialogInterface.OnClickListener {

	private final AddressNewActivity activity;
	private final ArrayList<Area> areas;

	public CitySelectListener(AddressNewActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.cityView.setText(area.getName());
		activity.cityCode = area.getId();
		activity.districtView.setText("");
		activity.districtCode = null;
		activity.streetView.setText("");
		activity.streetCode = null;
		activity.areaCode = null;
		dialog.dismiss();
	}
}
