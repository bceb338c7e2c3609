/*
 * Checks for app updates by GET, through the intermediate URL on HTTP_SWITCH_DO_URL. The two
 * getVersion overloads are chosen by parameter type. VersionParam sends client_type and
 * client_version, while VersionInfoParam sends client, app_version and net_condiction.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.VersionInfoParam;
import com.ralvevo.jalsalia.manage.param.VersionParam;

/*****
 * 版本更新API
 *
 */
public class VersionAppApi extends BaseAPI {

	/**
	 * 版本更新接口1
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getVersion(VersionParam param) throws Exception {
		ParametersUtils parametersUtils = new ParametersUtils(param);
		// client is always sent as an empty string here rather than read from the parameter.
		parametersUtils.addStringParam("client", "");
		parametersUtils.addStringParam("client_type", param.getClient_type());
		parametersUtils.addStringParam("client_version", param.getClient_version());
		return doGet(parametersUtils.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}

	/**
	 * 版本更新接口2
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getVersion(VersionInfoParam param) throws Exception {
		ParametersUtils parametersUtils = new ParametersUtils(param);
		parametersUtils.addStringParam("client", param.getClient());
		parametersUtils.addStringParam("app_version", param.getApp_version());
		parametersUtils.addStringParam("net_condiction", param.getNet_condiction());
		// app_name is fixed to "shan_android" on every call, whatever the client value.
		parametersUtils.addStringParam("app_name", "shan_android");
		return doGet(parametersUtils.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}
}
