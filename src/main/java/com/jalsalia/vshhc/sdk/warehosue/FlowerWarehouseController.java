/*
 * Supplies the warehouse list to a callback, either from local storage or from a network request
 * with local fallbacks. Locally, the saved preference list is used first and the built-in native
 * list second. Remotely, a wrapping callback parses the response into HouseResult objects and
 * falls back to the same two local sources when parsing yields nothing. It saves the raw JSON and
 * the startup-configured warehouse version only after a successful parse. WareConfig.sUseNewMethod
 * selects whether the new or the old area request is sent.
 */
package com.jalsalia.vshhc.sdk.warehosue;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.api.WareConfig;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * warehouse manager for flower project
 */
public class FlowerWarehouseController extends WareHouseController {

    @Override
    public void loadWareHouseData(boolean forceLocal, final VipAPICallback callback) {
        // With no URL configured, or when local data is forced, nothing is requested. The saved
        // preference list is tried first, then the native list. The caller gets code -1 only if
        // both are empty.
        if (forceLocal || TextUtils.isEmpty(WareConfig.sWarehouseJsonUrl)) {
            ArrayList<HouseResult> list = getPreferenceCity();
            if (list == null || list.size() == 0) {
                list = getNativeCity();
            }
            if (list != null && list.size() != 0) {
                callback.onSuccess(list);
            } else {
                VipAPIStatus vipAPIStatus = new VipAPIStatus(-1, "本地没有缓存数据");
                callback.onFailed(vipAPIStatus);
            }
        } else {
            VipAPICallback callback1 = new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    String hcContent = data.toString();

                    ArrayList<HouseResult> results = null;
                    // Set only when parsing yields at least one entry; it decides below whether
                    // the response is persisted.
                    boolean parsedOk = false;
                    try {
                        results = JsonUtils.parseJson2List(hcContent, HouseResult.class);
                        if (results != null && results.size() > 0) {
                            parsedOk = true;
                            int warehouseVersion = StartUpInfoConfiguration.getInstance().getWarehouseInfoVersion();
                            // A warehouse version of zero or less from the startup configuration
                            // is not stored.
                            if (warehouseVersion > 0) {
                                WareHouseDataManager.savedWarehouseVersion(BaseApplication.getAppContext(), warehouseVersion);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (results == null || results.isEmpty()) {
                        results = getPreferenceCity();
                    }
                    if (results == null || results.isEmpty()) {
                        //本地兜底的数据
                        results = getNativeCity();
                    }
                    // Unlike the local branch, this path answers onSuccess whatever the fallbacks
                    // return, so the caller may receive null or an empty list.
                    callback.onSuccess(results);

                    // The raw response is stored only when it parsed to a non-empty list, and only
                    // after the caller has been answered.
                    if (parsedOk) {
                        WareHouseDataManager.savedWarehouseJson(BaseApplication.getAppContext(), hcContent);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    // A failed request is still answered with success if either local list has
                    // entries. Only when both are empty does the original error reach the caller,
                    // rather than the -1 status of the local branch.
                    ArrayList<HouseResult> results = getPreferenceCity();
                    if (results == null || results.size() == 0) {
                        results = getNativeCity();
                    }
                    if (results != null && results.size() != 0) {
                        callback.onSuccess(results);
                    } else {
                        callback.onFailed(error);
                    }
                }
            };

            // Both request variants report to the same wrapping callback, so fallback and saving
            // behave the same either way.
            if (WareConfig.sUseNewMethod) {
                requestGetAreaWareHouseNew(callback1);
            } else {
                requestGetAreaWareHouseOld(callback1);
            }
        }
    }
}
