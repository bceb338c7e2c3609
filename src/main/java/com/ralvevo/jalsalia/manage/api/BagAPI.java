/*
 * Wraps the shopping bag calls: every method seeds a ParametersUtils from its param object, adds
 * the values that call needs under fixed keys, and hands the URL from getReqURL to BaseAPI.doGet,
 * returning the server's reply as text. Nothing is kept between calls, and any failure comes out
 * as the thrown Exception.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.CartMergeParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 购物袋
 */
public class BagAPI extends BaseAPI {

	/**
	 * Sends the param's product id under "product_id".
	 */
	public String getSku(SaledParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("product_id", param.getProductId());
		return super.doGet(params.getReqURL());
	}

	public String getCart(CartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}

	/**
	 * Differs from getCart only in passing position to getReqURL; no keys are added.
	 */
	public String getVipCart(CartParam param, int position) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL(position));
	}

	/**
	 * Reads the four String fields of CartParam that no other method here uses.
	 */
	public String getNewVipCart(CartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("favourable_id", param.getFavourable_id());
		params.addStringParam("favourablemoney", param.getFavourablemoney());
		params.addStringParam("coupon", param.getCoupon());
		params.addStringParam("user_id", param.getUser_id());
		return super.doGet(params.getReqURL());
	}

	/**
	 * Reads sku_id and num, CartParam's Integer fields, which stay null if the caller never set
	 * them.
	 */
	public String addCart(CartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("sku_id", param.getSku_id());
		params.addStringParam("num", param.getNum());
		return super.doGet(params.getReqURL());
	}

	public String delCart(CartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("cart_id", param.getCart_id());
		return super.doGet(params.getReqURL());
	}

	public String clearCart(CartParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}

	/**
	 * Takes a CartMergeParam rather than a CartParam and sends its guest_token.
	 */
	public String mergeCart(CartMergeParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("guest_token", param.getGuest_token());
		return super.doGet(params.getReqURL());
	}
}
