package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;

import java.util.ArrayList;

/**
 * Loads the brand dates of one day of DateOfJalsalia's timeline into its grid. The task code picks the
 * day: 11 to 14 are the four tabs (1 to 4 days later); any other code (the resume reload) is the
 * first day. A failed load leaves the grid empty. The twin screen DateOfVipclub's task
 * (VipclubDateTask) overrides the hooks that reach the screen's fields.
 */
public class PopupDismissListener extends AsyncTask<Integer, Void, ArrayList<DateOfJalsaliaResult>> {

	private final Activity host;
	private DateOfJalsalia activity;

	public PopupDismissListener(DateOfJalsalia activity) {
		this((Activity) activity);
		this.activity = activity;
	}

	protected PopupDismissListener(Activity host) {
		this.host = host;
	}

	static int dayOf(int taskCode) {
		return taskCode >= 11 && taskCode <= 14 ? taskCode - 10 : 1;
	}

	@Override
	protected ArrayList<DateOfJalsaliaResult> doInBackground(Integer... codes) {
		int code = codes != null && codes.length > 0 && codes[0] != null ? codes[0] : 0;
		try {
			return service().getJalsaliaTimeline(dayOf(code));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<DateOfJalsaliaResult> results) {
		ArrayList<DateOfJalsaliaResult> firstResults = firstResults();
		if (host.isFinishing() || firstResults == null) {
			return;
		}
		firstResults.clear();
		if (results != null) {
			firstResults.addAll(results);
		}
		if (adapter() == null) {
			setAdapter(new DateOfJalsaliaAdapter(host, firstResults));
		} else {
			adapter().notifyDataSetChanged();
		}
	}

	/** The screen's brand service, made on first use. */
	protected BrandService service() {
		if (activity.service == null) {
			activity.service = new BrandService();
		}
		return activity.service;
	}

	protected ArrayList<DateOfJalsaliaResult> firstResults() {
		return activity.firstResults;
	}

	protected DateOfJalsaliaAdapter adapter() {
		return activity.adapter;
	}

	/** Keeps the new adapter on the screen and shows it in the grid. */
	protected void setAdapter(DateOfJalsaliaAdapter adapter) {
		activity.adapter = adapter;
		activity.gridView.setAdapter(adapter);
	}
}
