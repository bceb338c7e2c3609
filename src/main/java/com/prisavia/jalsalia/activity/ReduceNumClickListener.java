/*
 * Runs a voucher request off the main thread and then refills the voucher list. The background
 * step uses the session's user name and token. For 12 it first adds the voucher in inputCode and
 * then loads the list in the same run, so the list shown reflects the add.
 */
package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;
import android.view.View;

import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.FavourablesAdapter;

import java.util.ArrayList;

/**
 * The voucher requests of the voucher list: 34 loads the user's vouchers, 12 adds the voucher whose
 * code was typed in and loads the list again.
 */
public class ReduceNumClickListener extends AsyncTask<Integer, Void, Integer> {

	private final FavourablesActivity activity;
	private ArrayList<FavourablesListResult> loaded;
	private boolean failed;

	public ReduceNumClickListener(FavourablesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// params[0] must be given. Any value other than 12 only loads the list.
		int task = params[0];
		String loginId = SessionUtils.getString(activity, "session_user_name");
		String token = SessionUtils.getUserToken(activity);
		try {
			if (task == 12) {
				activity.favourableResult = activity.favourableService.addFavourablesResult(loginId, token,
						activity.inputCode);
			}
			loaded = activity.favourableService.getFavourablesResult(loginId, token);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		return task;
	}

	@Override
	protected void onPostExecute(Integer task) {
		if (failed) {
			ToastUtils.show(activity, activity.getString(R.string.FavourablesGetTask));
			return;
		}
		activity.favourables.clear();
		if (loaded != null) {
			activity.favourables.addAll(loaded);
		}
		// An empty list, which also happens when nothing was loaded, shows the empty view instead
		// of the list.
		boolean empty = activity.favourables.isEmpty();
		activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// A new adapter is made each time, over the activity's own list that was just refilled.
		FavourablesAdapter adapter = new FavourablesAdapter(activity);
		adapter.setList(activity.favourables);
		activity.listView.setAdapter(adapter);
	}
}
