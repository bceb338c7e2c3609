/*
 * Ad-fetching calls that send size, type and placement fields as a GET through BaseAPI. Both
 * methods build the URL with getIntermediateReqURL against Constants.HTTP_SWITCH_DO_URL, not with
 * the plain getReqURL that other API classes use.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.AdvertiParam;
import com.jalsalia.sdk.middleware.param.NewAdvertiParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 广告
 */
public class AdvertiAPI extends BaseAPI {

	/**
	 * 获取广告
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getAdvertis(AdvertiParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("advt_type", param.getAdvt_type());
		params.addStringParam("width", param.getWidth());
		params.addStringParam("height", param.getHeight());
		params.addStringParam("client_type", param.getClient_type());
		// client_version is filled from the application's MOBILE_CHANNEL_CODE field, not from
		// param. app_code is a fixed string, so a caller cannot change either value.
		params.addStringParam("client_version", BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
		params.addStringParam("app_code", "jalsalia");
		return super.doGet(params.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}
	
	/**
	 * 获取广告
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getNewAdvertis(NewAdvertiParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// This call addresses the ad by zone_id and adds area, network, user and preload fields.
		// It sends no client_version or app_code.
		params.addStringParam("zone_id", param.getZone_id());
		params.addStringParam("width", param.getWidth());
		params.addStringParam("height", param.getHeight());
		params.addStringParam("area_id", param.getArea_id());
		params.addStringParam("net", param.getNet());
		params.addStringParam("user_id", param.getUser_id());
		params.addStringParam("is_preload", param.getIs_preload());
		return super.doGet(params.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}
}
