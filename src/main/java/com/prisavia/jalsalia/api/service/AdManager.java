/*
 * Requests the ad list for one ad zone. loadAd fills an AdParam with the zone id, the device
 * resolution and the current user's token and secret. It then passes the param to
 * AQueryCallbackUtil.get with AdvertiseResult as the result type, and the caller's callback
 * receives the outcome.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.param.AdParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.AndroidUtils;

/**
 * 广告接口
 */
public class AdManager {

	public static final String AD_URL = APIConfig.URL_PREFIX + "ad/list/v1";

	public static void loadAd(String zoneId, VipAPICallback callback) {
		AdParam param = new AdParam();
		param.zoneId = zoneId;
		param.resolution = AndroidUtils.getDeviceResolution();
		param.userToken = UserDataManager.getInstance().getUserToken();
		param.userSecret = UserDataManager.getInstance().getUserSecret();
		AQueryCallbackUtil.get(AD_URL, param, AdvertiseResult.class, callback);
	}
}
