package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.coupongou.CouponData;
import com.jalsalia.sdk.middleware.model.coupongou.PmsData;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.RestResult;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 凑单 (buying more to reach a coupon's limit): the goods that fit a coupon, their sizes and
 * stock, adding several of them to the cart at once, and a product's coupon offers (PMS).
 */
public class CouponGouService extends BaseService {

	private Context context;

	public CouponGouService(Context context) {
		this.context = context;
	}

	/**
	 * The goods (and their sizes) offered together with the given products.
	 */
	public CouponData getCouponGouResult(String product_ids) throws JalsaLiaException {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/coupon/gou/goods/v1";
			}
		};
		api.setParam("product_ids", product_ids);
		return JalsaliaService.getResult2Obj(context, api, CouponData.class);
	}

	/**
	 * Adds each size id with its count (both comma-separated) to the user's cart; the result's
	 * code tells success (1) and its msg the reason of a failure.
	 */
	public RestResult<Object> multiAddCart(int is_temp_user, String user_token, String size_ids, String size_nums)
			throws JalsaLiaException {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/cart/multi_add/v1";
			}
		};
		api.setUserToken(user_token);
		api.setParam("is_temp_user", is_temp_user);
		api.setParam("size_ids", size_ids);
		api.setParam("size_nums", size_nums);
		return JalsaliaService.postRestResult(context, api, Object.class);
	}

	/**
	 * The sizes of the product with their stock.
	 */
	public ArrayList<SkuResult> getSkuStock(String product_id, String user_token) throws JalsaLiaException, JSONException {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/goods/skuStock/list/v1";
			}
		};
		api.setUserToken(user_token);
		api.setParam("product_id", product_id);
		return JalsaliaService.getResult2List(context, api, SkuResult.class);
	}

	/**
	 * The coupon offers (PMS) of a product of the brand; supplier is "0" unless the product is
	 * sold by a supplier.
	 */
	public ArrayList<PmsData> getPmsResult(int brand_id, int product_id, String supplier, String user_token)
			throws JalsaLiaException, JSONException {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/goods/pms/v1";
			}
		};
		api.setUserToken(user_token);
		api.setParam("brand_id", brand_id);
		api.setParam("product_id", product_id);
		api.setParam("supplier", supplier);
		return JalsaliaService.getResult2List(context, api, PmsData.class);
	}
}
