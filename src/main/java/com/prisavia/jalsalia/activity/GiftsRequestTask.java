/*
 * Runs one gift card request off the UI thread and shows its outcome on the gift card screen.
 * doInBackground stores the response in the screen's giftsResult (code 12) or listResult (any
 * other code) and returns the code; onPostExecute reads that same field back. After an add, a
 * toast shows the server's ok flag and message, and a list load (34) follows so the list can show
 * the new card.
 */
package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.GiftsAdapter;
import com.ralvevo.jalsalia.view.ToastManager;

/**
 * The gift card requests of the gift card list: 34 loads the user's gift card, 12 adds the card
 * whose code was typed in (then loads the list again).
 */
public class GiftsRequestTask extends AsyncTask<Integer, Void, Integer> {

	private final GiftsActivity activity;

	public GiftsRequestTask(GiftsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int id = params[0];
		String token = SessionUtils.getUserToken(activity);
		try {
			if (id == 12) {
				activity.giftsResult = activity.service.addGiftsResult(token, activity.favourableCode);
			} else {
				activity.listResult = activity.service.getGiftsResult(token);
			}
		} catch (Exception e) {
			// A failed call sets the field to null, so onPostExecute treats it as no data rather
			// than an earlier response.
			e.printStackTrace();
			if (id == 12) {
				activity.giftsResult = null;
			} else {
				activity.listResult = null;
			}
		}
		return id;
	}

	@Override
	protected void onPostExecute(Integer id) {
		if (id == 12) {
			if (activity.giftsResult != null) {
				ToastManager.show(activity, activity.giftsResult.ok == 1, activity.giftsResult.msg);
			}
			// The reload runs even when the add failed.
			new GiftsRequestTask(activity).execute(34);
		} else if (activity.listResult != null) {
			GiftsAdapter adapter = new GiftsAdapter(activity);
			adapter.setList(activity.listResult);
			activity.listView.setAdapter(adapter);
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyTextView.setVisibility(View.GONE);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyTextView.setVisibility(View.VISIBLE);
		}
	}
}
