/*
 * One-step registration: sends account and password fields as a POST to the HTTPS switch URL.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.ralvevo.jalsalia.manage.param.FreeRegisterParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.prisavia.jalsalia.util.Utils;

/**
 * 一键注册
 */
public class FreeRegisterAPI extends BaseAPI {

	/**
	 * Despite its name, this doGet posts. The fields go into the TreeMap from getReqURLMap, and ip
	 * comes from Utils.getFakeIp, not from param.
	 */
	public String doGet(FreeRegisterParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("username", param.getUsername());
		params.addStringParam("user_id", param.getUser_id());
		params.addStringParam("login_id", param.getLogin_id());
		params.addStringParam("new_password", param.getNew_password());
		params.addStringParam("old_password", param.getOld_password());
		params.addStringParam("ip", Utils.getFakeIp());
		return super.doPost(Constants.HTTPS_SWITCH_DO_URL, params.getReqURLMap());
	}

}
