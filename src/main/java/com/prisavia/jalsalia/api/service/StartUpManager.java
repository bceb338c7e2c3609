/*
 * Fetches app configuration through the SDK request helper, in two static methods that each wrap
 * the caller's callback. Startup info is requested with the device network type and a configured
 * id, and the result is stored in the StartUpController singleton before the caller is told. A
 * RedpackSwitchEntity is requested with a bare param and passed straight through.
 */
package com.prisavia.jalsalia.api.service;

import android.content.Context;

import com.prisavia.jalsalia.api.model.RedpackSwitchEntity;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.api.model.StartUpResult;
import com.prisavia.jalsalia.api.param.BaseZdParam;
import com.prisavia.jalsalia.api.param.StartUpParam;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.config.AppConfig;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;

public class StartUpManager {

    public static final String START_UP_URL = APIConfig.URL_PREFIX + "config/get_startup_info/v1";

    public static void requestStartUp(Context context, final VipAPICallback callback) {
	StartUpParam param = new StartUpParam();
	param.netCondiction = Utils.getNetWorkType(context);
	param.cpsId = AppConfig.STANDBY_ID;
	AQueryCallbackUtil.get(START_UP_URL, param, StartUpResult.class, new VipAPICallback() {

	    @Override
	    public void onSuccess(Object data) {
		super.onSuccess(data);
		// The model is stored before the caller's callback runs, so code reacting to success can
		// already read it from the controller. Here the callback must not be null, unlike in
		// onRequestRedpackSwitch.
		StartUpController.getInstance().setStartUp((StartUpModel) data);
		callback.onSuccess(data);
	    }

	    @Override
	    public void onFailed(VipAPIStatus status) {
		callback.onFailed(status);
	    }
	});
    }

    public static void onRequestRedpackSwitch(final VipAPICallback callback) {
	AQueryCallbackUtil.commonGet(APIConfig.SESSION_URL_PREFIX + "product/redpack_switch_url/v1",
		new BaseZdParam(), RedpackSwitchEntity.class, new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				if (callback != null) {
					callback.onFailed(status);
				}
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// A null callback is allowed. A success with null data reaches neither onSuccess
				// nor onFailed of the caller.
				if (callback != null && data != null) {
					callback.onSuccess(data);
				}
			}
		});
    }
}
