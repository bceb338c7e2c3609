package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;

import com.ralvevo.jalsalia.manage.model.DateOfPurchaseResult;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.adapter.DateOfPurchaseAdapter;

import java.util.ArrayList;

/**
 * The requests of the presale list (DateOfPurchase), told apart by their id: requestIdBrands
 * loads the products coming on sale into the list; requestIdSubscribe and requestIdCancel (with
 * the product's position) store or drop the presale reminder of that product's brand. The list
 * is shown again after each.
 */
public class PurchaseLoadTask extends AsyncTask<Integer, Void, ArrayList<DateOfPurchaseResult>> {

	private final DateOfPurchase activity;
	private int requestId;

	public PurchaseLoadTask(DateOfPurchase activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<DateOfPurchaseResult> doInBackground(Integer... params) {
		requestId = params != null && params.length > 0 && params[0] != null ? params[0] : activity.requestIdBrands;
		if (requestId == activity.requestIdBrands) {
			try {
				return new BrandService().getPurchaseTimeline(0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		int position = params.length > 1 && params[1] != null ? params[1] : -1;
		if (activity.purchaseList != null && position >= 0 && position < activity.purchaseList.size()) {
			String key = String.valueOf(activity.purchaseList.get(position).brand_id);
			if (requestId == activity.requestIdSubscribe) {
				PreferenceUtils.putInt(activity, key, 1);
			} else if (requestId == activity.requestIdCancel) {
				PreferenceUtils.remove(activity, key);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<DateOfPurchaseResult> results) {
		SimpleProgressDialog.dismiss();
		if (activity.isFinishing() || activity.purchaseList == null) {
			return;
		}
		if (requestId == activity.requestIdBrands) {
			activity.purchaseList.clear();
			if (results != null) {
				activity.purchaseList.addAll(results);
			}
		}
		if (activity.adapter == null) {
			activity.adapter = new DateOfPurchaseAdapter(activity, activity.purchaseList);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
