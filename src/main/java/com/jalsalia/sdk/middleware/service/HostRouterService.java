/*
 * Asks the REST host for the host table through an anonymous BaseApi whose path is
 * /host/router/list. JalsaliaService.getObj sends it and reads the reply into HostRouterResult.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.HostRouterResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;

/**
 * The host table (which host serves which service) from the given version on.
 */
public class HostRouterService extends BaseService {

	private Context context;

	public HostRouterService(Context context) {
		this.context = context;
	}

	public HostRouterResult getHostRouterList(int version) throws Exception {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/host/router/list";
			}
		};
		// Stored as text, so version 3 goes out as version=3.
		api.setParam("version", version);
		return JalsaliaService.getObj(context, api, HostRouterResult.class);
	}
}
