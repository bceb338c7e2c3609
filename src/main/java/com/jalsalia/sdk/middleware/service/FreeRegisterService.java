package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.SdkConfig;

/**
 * Users registered on the fly (免注册): whether a user is one, and setting such a user's password.
 * The response is parsed as is, without validateMessage.
 */
public class FreeRegisterService extends BaseService {

	private Context context;

	public FreeRegisterService(Context context) {
		this.context = context;
	}

	public FreeRegisterResult isFreeRegister(String user_id) throws Exception {
		BaseParam param = new BaseParam();
		param.setService("mobile.freeregister.userqualified.get");
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("user_id", user_id);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		return JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
	}

	/**
	 * Passwords go out as their MD5 in a POST body; a null old password is left out.
	 */
	public FreeRegisterResult resetPasswork(String username, String new_password, String old_password, String user_token)
			throws Exception {
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.base.updatePasswordWithOldOne");
		param.setUser_token(user_token);
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("login_id", username);
		params.addStringParam("new_password", Md5Util.makeMd5Sum(new_password.getBytes()));
		if (old_password != null) {
			params.addStringParam("old_password", Md5Util.makeMd5Sum(old_password.getBytes()));
		}
		jsonData = new BaseAPI(context).doPost(context, SdkConfig.self().getApiUrlPrefix(param), params.getReqURLMap());
		return JsonUtils.parseJson2Obj(jsonData, FreeRegisterResult.class);
	}
}
