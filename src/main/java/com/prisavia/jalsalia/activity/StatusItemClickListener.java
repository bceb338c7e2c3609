package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalsalia.sdk.middleware.model.OrderResult;

import java.util.ArrayList;

/**
 * A status of the order list's status choice: shows only the loaded orders in that status (the
 * first entry shows them all) and closes the choice.
 */
public class StatusItemClickListener implements AdapterView.OnItemClickListener {

	private final LogisticsActivity activity;
	private final Dialog dialog;

	public StatusItemClickListener(LogisticsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String status = activity.statusNames.get(position);
		activity.titleView.setText(status);
		if (position == 0) {
			activity.orderAdapter.setList(activity.orders);
		} else {
			ArrayList<OrderResult> shown = new ArrayList<OrderResult>();
			for (OrderResult order : activity.orders) {
				if (status.equals(order.getOrder_status_name())) {
					shown.add(order);
				}
			}
			activity.orderAdapter.setList(shown);
		}
		dialog.dismiss();
	}
}
