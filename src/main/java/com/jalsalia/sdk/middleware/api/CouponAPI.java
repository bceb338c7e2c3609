/*
 * Builds each coupon request by reflecting the param's non-null fields, after the common
 * parameters, into a URL through ApiParams.of and getReqURL. It then sends the URL with BaseAPI's
 * doGet and returns the resulting String; failures propagate as exceptions.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ComponFavourListParam;
import com.jalsalia.sdk.middleware.param.CouponActiveParam;
import com.jalsalia.sdk.middleware.param.CouponListParam;
import com.jalsalia.sdk.middleware.param.CouponStatusParam;

/**
 * Requests of the Coupon service group; each sends its param's fields as the request parameters.
 */
public class CouponAPI extends BaseAPI {

	public CouponAPI(Context context) {
		super(context);
	}

	/**
	 * activeCoupon, activeNewCoupon, getCouponsNum and getUsableCoupons all take
	 * CouponActiveParam, so a field added to that class is sent by all four requests.
	 */
	public String activeCoupon(CouponActiveParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String activeNewCoupon(CouponActiveParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getCoupons(CouponListParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getCouponsList(ComponFavourListParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getCouponsNum(CouponActiveParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getStatus(CouponStatusParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getUsableCoupons(CouponActiveParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
