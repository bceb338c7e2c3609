package com.prisavia.jalsalia.activity;

import android.os.AsyncTask;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;

import java.util.ArrayList;

/**
 * Loads the brand dates of one day of DateOfVipclub's timeline into its grid. The task code picks the
 * day: 11 to 14 are the four tabs (1 to 4 days later); any other code (the resume reload) is the
 * first day. A failed load leaves the grid empty.
 */
public class VipclubDateTask extends AsyncTask<Integer, Void, ArrayList<DateOfJalsaliaResult>> {

	private final DateOfVipclub activity;

	public VipclubDateTask(DateOfVipclub activity) {
		this.activity = activity;
	}

	static int dayOf(int taskCode) {
		return taskCode >= 11 && taskCode <= 14 ? taskCode - 10 : 1;
	}

	@Override
	protected ArrayList<DateOfJalsaliaResult> doInBackground(Integer... codes) {
		int code = codes != null && codes.length > 0 && codes[0] != null ? codes[0] : 0;
		try {
			if (activity.service == null) {
				activity.service = new BrandService();
			}
			return activity.service.getJalsaliaTimeline(dayOf(code));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<DateOfJalsaliaResult> results) {
		if (activity.isFinishing() || activity.firstResults == null) {
			return;
		}
		activity.firstResults.clear();
		if (results != null) {
			activity.firstResults.addAll(results);
		}
		if (activity.adapter == null) {
			activity.adapter = new DateOfJalsaliaAdapter(activity, activity.firstResults);
			activity.gridView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
