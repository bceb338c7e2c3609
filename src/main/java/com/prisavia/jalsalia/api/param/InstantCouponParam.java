/*
 * Instant coupon request parameters identifying a brand by three string ids.
 */
package com.prisavia.jalsalia.api.param;

public class InstantCouponParam extends BaseZdParam {
    public String realBrandId;
    public String brandSn;
    public String virtualBrandId;
}
