/*
 * Request parameters carrying orderSn for binding a share coupon.
 */
package com.prisavia.jalsalia.api.param;

public class BindShareCouponParam extends BaseZdParam{
    public String orderSn;
}
