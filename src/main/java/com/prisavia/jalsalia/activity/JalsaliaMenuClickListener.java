package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * An entry of DateOfJalsalia's title menu: the menu closes, the main screen is asked (a "page_action"
 * broadcast) to perform the entry (0 home, 1 account, 2 brand dates, 3 cart, 4 more, as its own
 * menu numbers them) and this screen closes. The twin screen DateOfVipclub's listener
 * (VipclubMenuClickListener) overrides the hook that reaches the screen's menu.
 */
public class JalsaliaMenuClickListener implements AdapterView.OnItemClickListener {

	/** The main screen's tab action of each menu entry. */
	private static final int[] TAB_ACTIONS = { 1, 2, 4, 3, 5 };

	private final Activity activity;

	public JalsaliaMenuClickListener(DateOfJalsalia activity) {
		this((Activity) activity);
	}

	protected JalsaliaMenuClickListener(Activity activity) {
		this.activity = activity;
	}

	/** The screen's title menu. */
	protected PopupWindow popupWindow() {
		return ((DateOfJalsalia) activity).popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (popupWindow() != null) {
			popupWindow().dismiss();
		}
		if (position < 0 || position >= TAB_ACTIONS.length) {
			return;
		}
		Intent action = new Intent(PageActionReceiver.ACTION);
		action.putExtra(PageActionReceiver.EXTRA_ACTION, TAB_ACTIONS[position]);
		activity.sendBroadcast(action);
		activity.finish();
	}
}
