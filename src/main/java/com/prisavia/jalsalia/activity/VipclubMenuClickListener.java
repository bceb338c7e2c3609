package com.prisavia.jalsalia.activity;

import android.widget.PopupWindow;

/**
 * An entry of DateOfVipclub's title menu: JalsaliaMenuClickListener's entries, on DateOfVipclub's menu.
 */
public class VipclubMenuClickListener extends JalsaliaMenuClickListener {

	private final DateOfVipclub activity;

	public VipclubMenuClickListener(DateOfVipclub activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected PopupWindow popupWindow() {
		return activity.popupWindow;
	}
}
