/*
 * Supplies the warehouse and province list from three sources in order of preference: a remote
 * request, the JSON saved through WareHouseDataManager, and the bundled province.json asset.
 * loadWareHouseData goes local only when forced or when WareConfig.sWarehouseJsonUrl is empty.
 * Otherwise it sends the request through WareHouseManager, choosing the path by
 * WareConfig.sUseNewMethod, and falls back to saved data and then the asset when the request fails
 * or its body does not parse. A remote body that parses to a non-empty list is saved after
 * delivery, so later local loads return it. getSameWarehouseList filters the output of
 * loadWareHouseData.
 */
package com.synerel.sdk.warehouse.control;

import android.text.TextUtils;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.warehouse.control.api.WareConfig;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.StringHelper;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class WareHouseController {
    /**
     * Created empty in the constructor and returned by getHouseResultList; no method here adds to
     * it.
     */
    protected ArrayList<HouseResult> mHouseResultList;

    public WareHouseController() {
        mHouseResultList = new ArrayList<HouseResult>();
    }

    public void getWarehouse(VipAPICallback vipAPICallback) {
        // Unlike loadWareHouseData, this never goes to the network and delivers its result through
        // AsyncTask rather than on the calling thread.
        new InitWarehouseAsyncTask(vipAPICallback).execute(new Void[0]);
    }

    public void loadWareHouseData(boolean isForceLocal, final VipAPICallback vipAPICallback) {
        // With no configured URL, or when local data is forced, the lookup runs synchronously on
        // the calling thread: saved data first, then the asset.
        if (isForceLocal || TextUtils.isEmpty(WareConfig.sWarehouseJsonUrl)) {
            ArrayList<HouseResult> houseResultList = getPreferenceCity();
            if (houseResultList == null || houseResultList.size() == 0) {
                houseResultList = getNativeCity();
            }
            if (houseResultList == null || houseResultList.size() == 0) {
                vipAPICallback.onFailed(new VipAPIStatus(-1, "本地没有缓存数据"));
            } else {
                vipAPICallback.onSuccess(houseResultList);
            }
        } else {
            VipAPICallback callback = new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    // The manager requests the body as a String, so toString yields the raw JSON
                    // text that is later saved.
                    String warehouseJson = data.toString();
                    ArrayList<HouseResult> houseResultList = null;
                    try {
                        houseResultList = JsonUtils.parseJson2List(warehouseJson, HouseResult.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Records whether the remote body itself gave data; it decides both the
                    // fallback and whether the body is saved.
                    boolean parsedOk = houseResultList != null && !houseResultList.isEmpty();
                    if (!parsedOk) {
                        houseResultList = getPreferenceCity();
                    }
                    if (houseResultList == null || houseResultList.isEmpty()) {
                        houseResultList = getNativeCity();
                    }
                    // onSuccess is called whatever the fallbacks returned, so on this path the
                    // list can still be null or empty.
                    vipAPICallback.onSuccess(houseResultList);
                    //local save
                    if (parsedOk) {
                        WareHouseDataManager.savedWarehouseJson(BaseApplication.getAppContext(), warehouseJson);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    // On request failure the same saved-then-asset order applies, and the
                    // request's own status is passed on only when both local sources are empty.
                    ArrayList<HouseResult> houseResultList = getPreferenceCity();
                    if (houseResultList == null || houseResultList.size() == 0) {
                        houseResultList = getNativeCity();
                    }
                    if (houseResultList == null || houseResultList.size() == 0) {
                        vipAPICallback.onFailed(status);
                    } else {
                        vipAPICallback.onSuccess(houseResultList);
                    }
                }
            };
            // The new path sends the request to the configured URL, and the old path sends it to
            // the fixed WareApi endpoint.
            if (WareConfig.sUseNewMethod) {
                requestGetAreaWareHouseNew(callback);
            } else {
                requestGetAreaWareHouseOld(callback);
            }
        }
    }

    /**
     * The provinces served by the given warehouse (an ArrayList of HouseResult, through onSuccess),
     * from the same data loadWareHouseData gives.
     */
    public void getSameWarehouseList(final String warehouse, final VipAPICallback callback) {
        // Passing false allows the remote request whenever a URL is configured, so the filter sees
        // the freshest data available.
        loadWareHouseData(false, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // For entries with warehouse values A, B and A and an argument of A, the result
                // holds the first and third entries in their original order; null entries are
                // skipped.
                ArrayList<HouseResult> sameList = new ArrayList<HouseResult>();
                for (HouseResult houseResult : (ArrayList<HouseResult>) data) {
                    // TextUtils.equals treats two nulls as equal, so a null warehouse argument
                    // matches entries whose warehouse field is null.
                    if (houseResult != null && TextUtils.equals(houseResult.warehouse, warehouse)) {
                        sameList.add(houseResult);
                    }
                }
                callback.onSuccess(sameList);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public ArrayList<HouseResult> getHouseResultList() {
        return mHouseResultList;
    }

    /**
     * Remote only: there is no fallback to saved data or the asset, and nothing is saved.
     */
    public void requestGetAreaWareHouse(final LoadCityListCallback loadCityCallback) {

        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The manager asks for the body as a String, as in loadWareHouseData.
                ArrayList<HouseResult> listData = null;
                try {
                    listData = JsonUtils.parseJson2List(data.toString(), HouseResult.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // listData is null when the body did not parse.
                loadCityCallback.get(listData);

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Only the superclass handles failure, so loadCityCallback is never called when
                // the request fails.
                super.onFailed(status);
            }

        };
        if (WareConfig.sUseNewMethod) {
            requestGetAreaWareHouseNew(callback);
        } else {
            requestGetAreaWareHouseOld(callback);
        }
    }

    protected void requestGetAreaWareHouseNew(final VipAPICallback callback) {
        BaseParam param = new BaseParam();
        // The configured URL is passed where the manager expects the service method.
        WareHouseCreator.getWareHouseManager().requestGetAreaWareHouse(WareConfig.sWarehouseJsonUrl, param, callback);
    }

    protected void requestGetAreaWareHouseOld(final VipAPICallback callback) {
        BaseParam param = new BaseParam();
        // Uses the manager overload that targets WareApi.GET_AREA_WARE_HOUSE.
        WareHouseCreator.getWareHouseManager().requestGetAreaWareHouse(param, callback);
    }

    /**
     * 获得本地json文件数据
     */
    public ArrayList<HouseResult> getNativeCity() {
        // Same asset read as in InitWarehouseAsyncTask: every exception is printed and produces
        // null.
        InputStream in = null;
        ArrayList<HouseResult> houseResult = null;
        try {
            in = BaseApplication.getAppContext().getAssets().open("province.json");
            String original = StringHelper.inputStream2String(in);
            houseResult = JsonUtils.parseJson2List(original, HouseResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (!Utils.isNull(in)) {
                    in.close();
                }
            } catch (IOException e) {
                // close failures are ignored
            }
        }

        return houseResult;
    }

    /**
     * 获得之前保存的城市数据
     */
    public ArrayList<HouseResult> getPreferenceCity() {
        String savedHouseResult;
        ArrayList<HouseResult> houseResult = null;
        try {
            // Any exception, including one from parsing an absent or malformed saved string, is
            // swallowed and gives null.
            savedHouseResult = WareHouseDataManager.getWarehouseJson(BaseApplication.getAppContext());

            houseResult = JsonUtils.parseJson2List(savedHouseResult, HouseResult.class);
        } catch (Exception e) {
            // unreadable saved data yields null
        }
        return houseResult;
    }

    /**
     * 城市列表回调
     */
    public interface LoadCityListCallback {
        /**
         * Receives the parsed remote list, which may be null.
         */
        public void get(ArrayList<HouseResult> list);
    }

    /**
     * 当前省份回调
     */
    public interface LoadCurrentProvinceCallback {
        public void getProvince(String province);
    }
}
