/*
 * Body posted by uploadRequestLog to report a failed network request. App name, version, the
 * mars_cid, network type, device model and SDK level are filled in when the object is built. The
 * caller sets url, error_code, message and warehouse.
 */
package com.velrara.sdk.userlog.model.request;

import android.os.Build;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;

public class ApiLogParam extends BaseParam {
	public String app_name = BaseConfig.APP_NAME;
	public String app_version = AndroidUtils.getAppVersionName("1.0.0");
	public String mars_cid = BaseConfig.MARSCID;

	public String url;
	public String error_code;
	public String message;
	public String network = Utils.getNetWorkType(BaseApplication.getAppContext());
	public String model = android.os.Build.MODEL;
	public String os = Build.VERSION.SDK_INT + "";
	public String warehouse;
	/**
	 * By default the entry is an error in the network category unless the caller overwrites these.
	 */
	public String level = "error";
	public String category = "network";

}
