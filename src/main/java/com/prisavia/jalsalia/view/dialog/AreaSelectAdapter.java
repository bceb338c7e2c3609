/*
 * Shows the names in an AreaList as wheel rows, in list order; with no list set, or a list whose
 * entries are null, the wheel has zero rows.
 */
package com.prisavia.jalsalia.view.dialog;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.AreaList;

public class AreaSelectAdapter extends AbstractWheelTextAdapter {
	private AreaList mAreaList;
	
	protected AreaSelectAdapter(Context context) {
		super(context);
		// Every row uses text size 15.
		setTextSize(15);
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (mAreaList != null && mAreaList.list != null) {
			return mAreaList.list.get(index).getName();
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		if (mAreaList != null && mAreaList.list != null) {
			return mAreaList.list.size();
		}
		return 0;
	}

	public void setAreaList(AreaList list) {
		this.mAreaList = list;
	}
	
	
}
