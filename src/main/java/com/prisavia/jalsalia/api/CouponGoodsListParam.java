/*
 * Product list request parameters, extended with coupon fields that are all strings and null until
 * set.
 */
package com.prisavia.jalsalia.api;

import com.prisavia.jalsalia.api.param.ProductListParam;

public class CouponGoodsListParam extends ProductListParam{
	public String couponSn;
	public String realBrandIds;
	public String couponField;
	public String status;
	public String range;
}
