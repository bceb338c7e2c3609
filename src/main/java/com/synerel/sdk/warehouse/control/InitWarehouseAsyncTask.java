/*
 * Loads the warehouse and province list off the main thread and hands it to a callback.
 * doInBackground tries the JSON saved through WareHouseDataManager first and falls back to parsing
 * the bundled province.json asset. onPostExecute then reports failure with status -1 when both
 * give nothing, and success with the list otherwise.
 */
package com.synerel.sdk.warehouse.control;

import android.os.AsyncTask;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.StringHelper;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 初始化城市数据
 */
public class InitWarehouseAsyncTask extends AsyncTask<Void, Void, ArrayList<HouseResult>> {
    /**
     * May be null, in which case onPostExecute drops the result without reporting anything.
     */
    private VipAPICallback mVipAjaxCallback;

    public InitWarehouseAsyncTask(VipAPICallback vipAPICallback) {
        mVipAjaxCallback = vipAPICallback;
    }

    @Override
    protected ArrayList<HouseResult> doInBackground(Void... params) {
        // Saved data takes priority; the asset is read only when the saved list is null or empty.
        ArrayList<HouseResult> houseResultList = getPreferenceCity();
        if (houseResultList == null || houseResultList.size() <= 0) {
            houseResultList = getNativeCity();
        }
        return houseResultList;
    }

    @Override
    protected void onPostExecute(ArrayList<HouseResult> houseResultList) {
        // Runs on the UI thread, as AsyncTask does for onPostExecute, so the callback can touch
        // views.
        if (mVipAjaxCallback != null) {
            if (houseResultList == null || houseResultList.size() == 0) {
                mVipAjaxCallback.onFailed(new VipAPIStatus(-1, "本地没有缓存数据"));
            } else {
                mVipAjaxCallback.onSuccess(houseResultList);
            }
        }
    }

    /**
     * 获得本地json文件数据
     */
    public ArrayList<HouseResult> getNativeCity() {
        // Stays null if open throws, which is why the finally block checks it before closing.
        InputStream in = null;
        ArrayList<HouseResult> houseResult = null;
        try {
            in = BaseApplication.getAppContext().getAssets().open("province.json");
            String original = StringHelper.inputStream2String(in);
            houseResult = JsonUtils.parseJson2List(original, HouseResult.class);
        } catch (Exception e) {
            // Any failure to open, read or parse the asset is only printed, so the method returns
            // null.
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
            // A missing or malformed saved string throws inside this try and ends as a null
            // result, which callers treat like an empty list.
            savedHouseResult = WareHouseDataManager.getWarehouseJson(BaseApplication.getAppContext());
            houseResult = JsonUtils.parseJson2List(savedHouseResult, HouseResult.class);
        } catch (Exception e) {
            // unreadable saved data yields null
        }
        return houseResult;
    }
}
