/*
 * Request parameters for a patch lookup, extending BaseParam. Device and app fields are filled
 * from Build, AndroidUtils, BaseConfig and SDKSupport when the object is created. City, revision,
 * app_name and standby_id stay null until their setters run.
 */
package com.synerel.sdk.patcher.model.request;

import android.os.Build;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.SDKSupport;

public class PatcherParam extends BaseParam {

    public String api_key = ParametersUtils.API_KEY;
    /**
     * Stores the SDK level as text; for example, API level 28 becomes "28".
     */
    public String os_version = String.valueOf(Build.VERSION.SDK_INT);
    public String rom = Build.DISPLAY;
    public String app_version = AndroidUtils.getAppVersionName("1.0.0");
    public String mars_cid = BaseConfig.MARSCID;

    /**
     * Starts as Build.MODEL, and setModel can replace it for a single request.
     */
    public String model = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;

    public String city;
    public String revision;
    /**
     * Read from SDKSupport at construction; setWarehouse overrides it afterwards.
     */
    public String warehouse = SDKSupport.getWarehouse();
    public String app_name;
    public String standby_id;

    public PatcherParam() {
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setStandby_id(String standby_id) {
        this.standby_id = standby_id;
    }
}
