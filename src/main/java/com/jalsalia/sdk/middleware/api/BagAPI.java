package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.CartMergeParam;
import com.jalsalia.sdk.middleware.param.CartParam;

/**
 * Requests of the Bag service group; each sends its param's fields as the request parameters.
 */
public class BagAPI extends BaseAPI {

	public BagAPI(Context context) {
		super(context);
	}

	public String clearCart(CartParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getVipCart(CartParam param, int position) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL(position));
	}

	public String mergeCart(CartMergeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
