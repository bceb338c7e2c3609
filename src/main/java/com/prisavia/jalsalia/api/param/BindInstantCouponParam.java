/*
 * Request parameters carrying the id of the coupon to bind.
 */
package com.prisavia.jalsalia.api.param;

public class BindInstantCouponParam extends BaseZdParam {

    public String couponId;
}
