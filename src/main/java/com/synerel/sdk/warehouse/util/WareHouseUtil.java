/*
 * Picks the warehouse entry that matches a region name. It returns the first list entry whose
 * short name appears in the region text or, for entries without a short name, whose province name
 * contains the region with its suffixes stripped. It returns null for an empty region, a null list
 * or no match.
 */
package com.synerel.sdk.warehouse.util;

import android.text.TextUtils;

import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.List;

/**
 * 定位仓库工具类
 */
public class WareHouseUtil {

    /**
     * 获取vipshop的仓库简称
     *
     * @param warehousesJson 仓库列表
     * @param area
     * @return
     */
    public static HouseResult getWareHouse(List<HouseResult> warehousesJson, String area) {
        if (TextUtils.isEmpty(area)) {
            return null;
        }

        // Strips administrative suffixes before the province comparison, so "广东省" becomes "广东";
        // the short-name test still uses the unstripped area.
        String province = new String(area).replaceAll("省", "").replaceAll("市", "").replaceAll("自治区", "")
                .replaceAll("壮族", "").replaceAll("回族", "").replaceAll("维吾尔族", "");

        if (warehousesJson != null) {
            for (HouseResult house : warehousesJson) {
                String shortName = house.getShort_name();
                if (!TextUtils.isEmpty(shortName)) {
                    if (area.contains(shortName)) {
                        return house;
                    }
                } else {
                    if (house.getProvince_name().contains(province)) {
                        return house;
                    }
                }
            }
        }

        return null;
    }
}
