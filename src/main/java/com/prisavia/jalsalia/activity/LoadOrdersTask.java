package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;

import com.jalsalia.sdk.middleware.model.OrderResult;

import java.util.ArrayList;

/**
 * Loads a page of the user's orders (status 0: all of them) for the order list: a header load
 * replaces the list, a footer load adds to it.
 */
public class LoadOrdersTask extends AsyncTask<Integer, Void, ArrayList<OrderResult>> {

	private final LogisticsActivity activity;

	public LoadOrdersTask(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<OrderResult> doInBackground(Integer... params) {
		int status = params[0];
		try {
			if (status == 0) {
				return activity.orderService.getOrders(activity.userToken, activity.pageIndex, activity.pageSize, 0);
			}
			return activity.orderService.getOrdersByStatus(activity.userToken, activity.pageIndex, activity.pageSize, 0,
					status);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<OrderResult> result) {
		if (activity.isRefresh) {
			activity.orders.clear();
		}
		if (result != null) {
			activity.orders.addAll(result);
		}
		activity.orderAdapter.setList(activity.orders);
		activity.stopRefresh();
		activity.updateRefreshTime();
	}
}
