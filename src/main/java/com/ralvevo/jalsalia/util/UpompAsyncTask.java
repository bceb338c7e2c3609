package com.ralvevo.jalsalia.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.prisavia.jalsalia.R;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;

/**
 * Stand-in for the UnionPay (银联, UPOMP) mobile pay plug-in: the plug-in and its pay server can't
 * be had, so an order handed to it ({order_sn, money}) is never paid; the user is told that the
 * payment failed.
 */
public class UpompAsyncTask extends AsyncTask<String, Void, Boolean> {

	private Activity activity;

	public UpompAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		SimpleProgressDialog.show(activity);
	}

	@Override
	protected Boolean doInBackground(String... order) {
		// No UnionPay plug-in is installed: the order stays unpaid.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean paid) {
		SimpleProgressDialog.dismiss();
		if (!paid) {
			ToastManager.show(activity, false, activity.getString(R.string.order_pay_failed_common_msg));
		}
	}
}
