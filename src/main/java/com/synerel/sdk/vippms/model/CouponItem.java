/*
 * Describes one coupon: its identity, status, validity window, spend threshold, discount and brand
 * scope, mostly as strings. The checks read those strings directly, comparing status against
 * literal codes and parsing useLimit with NumberUtils.getDouble. Equality and hashing use only
 * couponSn, pmsCouponType, couponType and useLimit, so items that differ only in other fields
 * count as the same coupon in sets and maps.
 */
package com.synerel.sdk.vippms.model;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.Arrays;

public class CouponItem {

    /**
     * Static and non-final, so any assignment to it changes what isVips matches for every
     * instance.
     */
    public static String VIPS_BRAND_ID = "0";

    public String couponSn;
    public String pmsCouponType;
    public String couponId;
    public boolean usable;
    public String status;
    public String endTime;
    public String brandId;// 品牌id，0表示唯品会
    public String couponType;
    public String couponTypeName;
    public String statusDesc;
    public String couponField;
    public String couponFieldName;
    public String couponName;
    public String beginTime;
    public String useLimit;
    public String couponFav;
    public String couponFavDesc;
    public ArrayList<String> brands;
    public long betweenDays;
    public boolean showCustemerGuide;
    public boolean infoExpanding;
    public int advanceTicket;
    public int saleMode;
    public String couponBrandName;
    public String couponUrl;
    public ArrayList<String> range;
    public int couponUserType;// 1表示新客专享
    public boolean get;// 是否已领取


    public CouponItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


    public boolean isUsable() {
        return usable;
    }


    public boolean isUsedStatus() {
        // A null status gives false, because the literal is the receiver of equals.
        return "2".equals(status);
    }


    public boolean isExpiredStatus() {
        return "4".equals(status);
    }


    public boolean reachMinMoney(double consumeMoney) {
        // The threshold is inclusive: true when consumeMoney is at least the value
        // NumberUtils.getDouble returns for useLimit.
        return consumeMoney >= NumberUtils.getDouble(useLimit);
    }


    public String getCouponFav() {
        String fav = couponFav;
        // A null or empty couponFav reads as "0", so callers can parse the result without a null
        // check.
        if (TextUtils.isEmpty(fav)) {
            fav = "0";
        }
        return fav;
    }


    public String getUseLimit() {
        String limit = useLimit;
        if (TextUtils.isEmpty(limit)) {
            limit = "0";
        }
        return limit;
    }


    public String getBrands() {
        String brandsStr = null;
        if (brands != null && brands.size() > 0) {
            // Joins with commas, e.g. [a, b] gives "a,b"; a null or empty list returns null, not
            // an empty string.
            StringBuffer sb = new StringBuffer();
            for (String brand : brands) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(brand);
            }
            brandsStr = sb.toString();
        }
        return brandsStr;
    }


    public boolean isVips() {
        return VIPS_BRAND_ID.equals(brandId);
    }


    public boolean canComplexOrder() {
        // Requires usable, saleMode 1 or 2, and advanceTicket other than 1; e.g. saleMode 3 fails
        // whatever the other fields hold.
        if (isUsable()
                && (saleMode == 1 || saleMode == 2)
                && advanceTicket != 1) {
            return true;
        }
        return false;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof CouponItem) {
            CouponItem item = (CouponItem) o;
            return ObjectUtils.equals(couponSn, item.couponSn)
                    && ObjectUtils.equals(pmsCouponType, item.pmsCouponType)
                    && ObjectUtils.equals(couponType, item.couponType)
                    && ObjectUtils.equals(useLimit, item.useLimit);
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal items in the same
        // hash bucket.
        return Arrays.hashCode(new Object[]{couponSn, pmsCouponType, couponType, useLimit});
    }

}
