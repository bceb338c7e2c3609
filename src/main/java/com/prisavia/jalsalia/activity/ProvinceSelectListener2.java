package com.prisavia.jalsalia.activity;

import android.content.DialogInterface;

import com.jalsalia.sdk.middleware.model.Area;

import java.util.ArrayList;

/**
 * The province picker of the address form: shows the chosen province, keeps its code and clears the levels below it.
 */
public class ProvinceSelectListener2 implements DialogInterface.OnClickListener {

	private final AddressRenewActivity activity;
	private final ArrayList<Area> areas;

	public ProvinceSelectListener2(AddressRenewActivity activity, ArrayList<Area> areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Area area = areas.get(which);
		activity.provinceView.setText(area.getName());
		activity.provinceId = area.getId();
		activity.cityView.setText("");
		activity.cityId = null;
		activity.districtView.setText("");
		activity.districtId = null;
		activity.streetView.setText("");
		activity.streetId = null;
		activity.areaId = null;
		dialog.dismiss();
	}
}
