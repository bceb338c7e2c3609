/*
 * Sends each products request by building the URL from the param's non-null fields with
 * ApiParams.of and getReqURL, and returns the String from BaseAPI's doGet.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewVipProductParam;
import com.jalsalia.sdk.middleware.param.VipProductParam;

/**
 * Requests of the Products service group; each sends its param's fields as the request parameters.
 */
public class ProductsAPI extends BaseAPI {

	public ProductsAPI(Context context) {
		super(context);
	}

	/**
	 * Takes the same BrandParam as BrandAPI's getBrandSelling, so both send the same field set.
	 */
	public String getBrandCat(BrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getProducts(NewVipProductParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getSpecailProducts(VipProductParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
