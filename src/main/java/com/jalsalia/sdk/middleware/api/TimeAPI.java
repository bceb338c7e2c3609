/*
 * Sends start-up and time requests as GETs built by ApiParams.of and getReqURL from each param's
 * non-null fields, and returns the String from BaseAPI's doGet.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.AppStartInfoParam;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.NewAppStartInfoParam;
import com.jalsalia.sdk.middleware.param.TimeParam;

/**
 * Requests of the Time service group; each sends its param's fields as the request parameters.
 */
public class TimeAPI extends BaseAPI {

	public TimeAPI(Context context) {
		super(context);
	}

	public String getAppStartInfo(AppStartInfoParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * With a plain BaseParam the field walk in ApiParams.of stops at once, so only the common
	 * parameters are sent; a subclass passed here also sends its own fields.
	 */
	public String getNewAppMenu(BaseParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getNewAppStartInfo(NewAppStartInfoParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getTime(TimeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
