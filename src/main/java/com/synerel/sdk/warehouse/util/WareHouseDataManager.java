/*
 * Keeps the chosen warehouse, its area id, province name and province short name, plus a warehouse
 * list JSON string and that list's version number, in one private SharedPreferences file. Every
 * public method is static and synchronized on the class, so reads and writes from different
 * threads run one at a time. Readers go through getSharePreferencesString or getInt and return a
 * default when a key is missing. Writers build an editor and call commit, which saves
 * synchronously before it returns.
 */
package com.synerel.sdk.warehouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;

public class WareHouseDataManager {
    /**
     * Name of the single preferences file that every reader and writer here opens.
     */
    private static final String PREFERENCE_NAME = "warehouse_preference_name";
    private static final String KEY_PREFERENCE_WAREHOUSE = "warehouse_preference_warehouse_key";
    private static final String KEY_PREFERENCE_AREA_ID = "area_id";
    private static final String KEY_PREFERENCE_PROVINCE_NAME = "province_name";
    private static final String KEY_PREFERENCE_SHORT_NAME = "short_name";
    private static final String KEY_PREFERENCE_WAREHOUSE_JSON = "hhc_warehouse_json";
    private static final String KEY_PREFERENCE_WAREHOUSE_VERSION = "hhc_warehouse_version";
    private static final boolean DEBUG = false;

    /**
     * 获取省份名称
     *
     * @return
     */
    public synchronized static String geProvinceName(Context context) {
        // Returns an empty string when no province has been saved yet.
        return getSharePreferencesString(context, KEY_PREFERENCE_PROVINCE_NAME, "");
    }

    /**
     * 获取分仓（从缓存中）
     *
     * @param context
     * @return
     */
    public synchronized static String getWareHouse(Context context) {
        // Unlike the other getters, this falls back to the "VIP_NH" warehouse rather than an empty
        // string when nothing is stored.
        return getSharePreferencesString(context, KEY_PREFERENCE_WAREHOUSE, "VIP_NH");
    }

    /**
     * 获取区（县）id（从缓存中）
     *
     * @param context
     * @return
     */
    public synchronized static String getAreaId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_AREA_ID, "");
    }

    /**
     * 获取省份简称
     *
     * @param context
     * @return
     */
    public synchronized static String getShortName(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_SHORT_NAME, "");
    }

    /**
     * 保存分仓
     *
     * @param context
     * @param warehouse (VIP_NH)
     * @return
     */
    public synchronized static boolean updateWareHouse(Context context, String warehouse, String areaId, String province, String shortName) {
        boolean result = false;
        // Province and warehouse are required; if either is null, nothing is written and false is
        // returned.
        if (province == null || warehouse == null) {
            return result;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (Utils.isNull(preferences)) {
                return result;
            }
            SharedPreferences.Editor editor = preferences.edit();

            // A null areaId throws on the length call, lands in the catch below, and the method
            // returns false with nothing saved.
            String id = areaId;
            // Only the first six characters are kept, so "110105001" is stored as "110105".
            if (id.length() > 6) {
                id = id.substring(0, 6);
            }

            // Each field is written only when it is non-blank, so a blank argument leaves the
            // previously saved value in place.
            if (!StringHelper.isBlank(id)) {
                editor.putString(KEY_PREFERENCE_AREA_ID, id);
            }

            // The stored warehouse is the trimmed value, so " VIP_NH " is saved as "VIP_NH".
            String warehouseTrim = warehouse.trim();
            if (!StringHelper.isBlank(warehouse)) {
                editor.putString(KEY_PREFERENCE_WAREHOUSE, warehouseTrim);
            }

            if (!StringHelper.isBlank(province)) {
                editor.putString(KEY_PREFERENCE_PROVINCE_NAME, province);
            }
            if (!StringHelper.isBlank(shortName)) {
                editor.putString(KEY_PREFERENCE_SHORT_NAME, shortName);
            }

            // commit returns true only once the values are written, and only then is the new
            // warehouse logged and true returned.
            result = editor.commit();
            if (result) {
                VSLog.info("=========分仓设置为:" + warehouse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存仓库列表
     *
     * @param warehouses
     */
    public synchronized static void savedWarehouseJson(Context context, String warehouses) {
        // Any failure is swallowed and there is no return value, so callers cannot tell whether
        // the list was saved.
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_PREFERENCE_WAREHOUSE_JSON, warehouses);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 获取仓库列表
     *
     * @return
     */
    public synchronized static String getWarehouseJson(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_WAREHOUSE_JSON, "");
    }

    /**
     * 保存仓库列表版本号
     *
     * @param context
     * @param version
     */
    public synchronized static void savedWarehouseVersion(Context context, int version) {
        // Failures are swallowed here as in savedWarehouseJson; getWarehouseVersion reads back
        // this same int key.
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_PREFERENCE_WAREHOUSE_VERSION, version);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 获取仓库列表版本号
     *
     * @param context
     * @return
     */
    public synchronized static int getWarehouseVersion(Context context) {
        // Returns 41 both when no version has been saved and when reading the preferences throws.
        int version = 41;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            version = preferences.getInt(KEY_PREFERENCE_WAREHOUSE_VERSION, 41);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns deflt when the key is absent, but returns null when the preferences object is
     * missing or any exception is thrown, so callers may receive null.
     */
    private static String getSharePreferencesString(Context context, String key, String deflt) {
        String result = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (Utils.isNull(preferences)) {
                return result;
            }
            result = preferences.getString(key, deflt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
