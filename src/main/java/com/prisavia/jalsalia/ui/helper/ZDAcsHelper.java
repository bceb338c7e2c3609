/*
 * Process-wide static holder for a product id, schedule id and title. Values stay set until
 * overwritten or until clean() nulls all three, so callers on any screen see whatever was last
 * stored.
 */
package com.prisavia.jalsalia.ui.helper;

import android.text.TextUtils;

public class ZDAcsHelper {

    public static String sProductId;
    public static String sScheduleId;
    public static String sTitle;

    public ZDAcsHelper() {
    }

    public static String getProductId() {
        return sProductId;
    }

    public static void setProductId(String productId) {
        sProductId = productId;
    }

    public static String getScheduleId() {
        return sScheduleId;
    }

    public static void setScheduleId(String scheduleId) {
        ZDAcsHelper.sScheduleId = scheduleId;
    }

    public static String getTitle() {
        return sTitle;
    }

    public static void setTitle(String title) {
        ZDAcsHelper.sTitle = title;
    }

    /**
     * True only when both ids are non-empty; null and "" both count as empty, and the title plays
     * no part.
     */
    public static boolean isDetail() {
        return !TextUtils.isEmpty(sProductId) && !TextUtils.isEmpty(sScheduleId);
    }

    public static void clean() {
        sProductId = null;
        sScheduleId = null;
        sTitle = null;
    }
}
