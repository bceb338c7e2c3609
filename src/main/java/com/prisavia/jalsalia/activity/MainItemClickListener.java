package com.prisavia.jalsalia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an entry of the main screen's menu list performs that menu entry (0 home, 1 account,
 * 2 brand dates, 3 cart, 4 more).
 */
public class MainItemClickListener implements AdapterView.OnItemClickListener {

	private final MyMainActivity activity;

	public MainItemClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dismissMenu();
		activity.handleMenuAction(position);
	}
}
