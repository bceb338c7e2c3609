/*
 * Turns each brand request's param object into request parameters through ApiParams.of, which adds
 * the common parameters and then every non-null field up the class chain to BaseParam. getReqURL
 * makes the URL, and BaseAPI's doGet sends it with the Context kept from construction. Each method
 * returns doGet's String as is and lets any exception through.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.BrandInfoParam;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewBrandParam;
import com.jalsalia.sdk.middleware.param.NewPreBrandParam;

/**
 * Requests of the Brand service group; each sends its param's fields as the request parameters.
 */
public class BrandAPI extends BaseAPI {

	public BrandAPI(Context context) {
		super(context);
	}

	public String getBrandInfo(BrandInfoParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getBrandSelling(BrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getJalsaliaBrandList(NewPreBrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * Only this method and getBrandSelling take BrandParam; here position goes unchanged to the
	 * int overload of getReqURL, which the other brand requests do not use.
	 */
	public String getJalsaliaDateBrand(BrandParam param, int position) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL(position));
	}

	public String getJalsaliaDateBrand_mobile(NewBrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getNewJalsaliaPreSell(NewPreBrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getNewJalsaliaSelling(NewBrandParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
