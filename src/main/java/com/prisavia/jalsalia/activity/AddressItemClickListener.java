package com.prisavia.jalsalia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalsalia.sdk.middleware.model.HouseResult;

/**
 * A tap on a province of the area list makes it the current choice; the confirm button then
 * saves it. Taps on section headers do nothing.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectAddressActivity activity;

	public AddressItemClickListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof HouseResult)) {
			return;
		}
		HouseResult house = (HouseResult) item;
		String name = house.getProvince_name();
		if (name == null || name.length() == 0) {
			name = house.getShort_name();
		}
		activity.currentCity = name;
		activity.cityNameView.setText(name);
		activity.cityNameView.setVisibility(View.VISIBLE);
		activity.progressView.setVisibility(View.GONE);
		if (activity.addressAdapter != null) {
			activity.addressAdapter.setCityName(name);
			activity.addressAdapter.notifyDataSetChanged();
		}
	}
}
