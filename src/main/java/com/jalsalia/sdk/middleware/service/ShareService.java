/*
 * Fetches share texts through anonymous BaseApi requests, each read by JalsaliaService.getObj into
 * ShareResult. One path takes no parameters and gives the general template; the other carries
 * act_id for a single activity.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.ShareResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;

/**
 * The share texts: the general template, and an activity's own text and link.
 */
public class ShareService extends BaseService {

	private Context context;

	public ShareService(Context context) {
		this.context = context;
	}

	public ShareResult getTemplet() throws Exception {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/share/templet/get";
			}
		};
		return JalsaliaService.getObj(context, api, ShareResult.class);
	}

	public ShareResult getActiveTemplet(int act_id) throws Exception {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/share/activity/templet/get";
			}
		};
		// An int goes out as its decimal text, so act_id 12 becomes act_id=12.
		api.setParam("act_id", act_id);
		return JalsaliaService.getObj(context, api, ShareResult.class);
	}
}
