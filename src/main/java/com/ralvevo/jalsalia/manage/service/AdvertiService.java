/*
 * Fetches advertisement lists from two services. Each request sends the screen size from
 * BaseApplication, and the trimmed reply is parsed into AdvertiResult lists when validateMessage
 * accepts it. getAdvertlist lets exceptions reach the caller, while getNewAdvertlist swallows them
 * and returns null.
 */
package com.ralvevo.jalsalia.manage.service;

import android.content.Context;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.api.AdvertiAPI;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.param.AdvertiParam;
import com.jalsalia.sdk.middleware.param.NewAdvertiParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;

import java.util.ArrayList;

public class AdvertiService extends BaseService {

	private AdvertiParam param;
	private AdvertiAPI api;

	public ArrayList<AdvertiResult> getAdvertlist(int advt_type) throws Exception {

		ArrayList<AdvertiResult> result = null;

		this.api = new AdvertiAPI();
		this.param = new AdvertiParam();
		param.setService("platform.activity.advertisement.get");
		param.setHeight(String.valueOf(BaseApplication.screenHeight));
		param.setWidth(String.valueOf(BaseApplication.screenWidth));
		param.setAdvt_type(advt_type);
		param.setClient_type("android");
		param.setClient_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);

		this.jsonData = api.getAdvertis(param);
		if (validateMessage(jsonData)) {
			// The result stays null when the reply is rejected, and the log line after it reports
			// size 0 for that case.
			result = JsonUtils.parseJson2List(jsonData.trim(), AdvertiResult.class);
		}
		MyLog.error(getClass(), "===================getAdvertlist size:"+(result == null ? 0 : result.size()));
		return result;
	}

	public ArrayList<AdvertiResult> getNewAdvertlist(String zone_id, Context context) {

		ArrayList<AdvertiResult> result = null;

		this.api = new AdvertiAPI();
		NewAdvertiParam param = new NewAdvertiParam();
		param.setService("platform.adver.get");
		param.setZone_id(zone_id);
		param.setHeight(String.valueOf(BaseApplication.screenHeight));
		param.setWidth(String.valueOf(BaseApplication.screenWidth));
		// Fallback area id, sent when Utils.isNull reports the area id stored through
		// VSDataManager as null. The stored value is read once for the check and again for the
		// assignment.
		String area_id = "104104";
		if(!Utils.isNull(VSDataManager.getAreaId(context))){
			area_id = VSDataManager.getAreaId(context);
		}
		param.setArea_id(area_id);
		param.setNet(BaseApplication.netWorkType);
		param.setUser_id(PreferencesUtils.getStringByKey("user_id"));
		param.setIs_preload("0");
		try {
			this.jsonData = api.getNewAdvertis(param);
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2List(jsonData.trim(), AdvertiResult.class);
			}
		} catch (Exception e) {
		}
		// Exceptions from the call or from parsing are dropped, so a failure and a rejected reply
		// both reach the caller as null.
		return result;
	}
}
