/*
 * Asks the platform for version update data for the given client version and network condition,
 * using the service-name request style. It logs the raw reply and parses it only after
 * validateMessage accepts it.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.VersionResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

/**
 * 获取版本更新信息: the newest client version for this one on this network.
 */
public class VersionService extends BaseService {

	private Context context;

	public VersionService(Context context) {
		this.context = context;
	}

	public VersionResult getVersion(String client_version, String net_condiction) throws Exception {
		// Null comes back both when validateMessage rejects the reply and when parseJson2Obj finds
		// it empty or unreadable, so callers cannot tell the two apart.
		VersionResult result = null;
		BaseParam param = new BaseParam();
		param.setService("platform.version.update.get");
		param.setFields(VersionResult.class);
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("client_version", client_version);
		params.addStringParam("net_condiction", net_condiction);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		MyLog.info(getClass(), "getVersion response:" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, VersionResult.class);
		}
		return result;
	}
}
