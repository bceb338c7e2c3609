/*
 * Fills the static CpConfig with app, location, user and device details, then starts CpClient. It
 * also checks whether any location provider is on and sets a time offset in CpConfig.
 */
package com.jalsalia.vshhc.base;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

public class CpAppStart {
    /**
     * HHC 打点的第一步， 先设置一些公共信息， 然后开始打点.
     *
     * @param context
     */
    public static void enter(Context context) {
        // 公共信息.
        CpConfig.setAppShort("huahaicang");
        CpConfig.app_name = "huahaicang_android";

        // Coordinates come from shared preferences as strings and default to "0" when never saved.
        CpConfig.longitude = SharePreferencesUtil.getString("longitude_key", "0");
        CpConfig.latitude = SharePreferencesUtil.getString("latitude_key", "0");
        CpConfig.location = WareHouse.getWareHouseId(FlowerApplication.getAppContext());
        // TextUtils.isEmpty is true for both null and "", so either result falls back to the fixed
        // location id.
        if (TextUtils.isEmpty(CpConfig.location)) {
            CpConfig.location = "104104";
        }

        CpConfig.app_source = AppConfig.CHANNEL;
        CpConfig.campain_id = AppConfig.CAMPAIN_ID;

        CpConfig.warehouse = WareHouse.getWareHouseKey(context);
        CpConfig.vipruid = Session.getUserEntity().getUserId();
        CpConfig.userid = Session.getUserEntity().getUserName();
        CpConfig.user_group = "";
        CpConfig.user_class = "";

        CpConfig.active_backstage_wake = CpBaseDefine.ActionMonBackstageWake;
        CpConfig.active_switching_back = CpBaseDefine.ActionMonSwitchingBack;

        CpConfig.device_token = AndroidUtils.getDeviceId();

        // Called last so every CpConfig field above is already assigned when the client starts.
        CpClient.start();
    }

    /**
     * 判断GPS或网络定位是否开启
     *
     * @param context
     */
    public static final boolean isOPen(Context context) {
        LocationManager locationManager = null;
        boolean gps = false;
        boolean network = false;
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        // True when at least one of the GPS or network providers is enabled, false only when both
        // are off.
        return (gps || network);
    }

    public static final void setTimeDeviation(long time) {
        // Overwrites any earlier value; nothing here checks or converts it.
        CpConfig.time_deviation = time;
    }

}
