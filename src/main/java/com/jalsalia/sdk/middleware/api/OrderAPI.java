/*
 * Sends each order request as a GET: ApiParams.of collects the common parameters plus every
 * declared field of the param below BaseParam, getReqURL turns them into a URL, and doGet runs it
 * with the stored Context. A null field is left out, while a primitive field is boxed and always
 * sent, even at its default value such as 0.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.OrderAddMergeParam;
import com.jalsalia.sdk.middleware.param.OrderEditParam;
import com.jalsalia.sdk.middleware.param.OrderEditPayParam;
import com.jalsalia.sdk.middleware.param.OrderGetMergeParam;
import com.jalsalia.sdk.middleware.param.OrderMergeParam;
import com.jalsalia.sdk.middleware.param.OrderParam;
import com.jalsalia.sdk.middleware.param.OrderSubmitParam;
import com.jalsalia.sdk.middleware.param.ReturnAddressParam;

/**
 * Requests of the Order service group; each sends its param's fields as the request parameters.
 */
public class OrderAPI extends BaseAPI {

	public OrderAPI(Context context) {
		super(context);
	}

	public String addMergerder(OrderAddMergeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String editOrder(OrderEditParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String editPayOrder(OrderEditPayParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * getMergeList and mergeOrders both take OrderMergeParam, so one param object yields the same
	 * parameter set for listing and for merging.
	 */
	public String getMergeList(OrderMergeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getMergerder(OrderGetMergeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getOrders(OrderParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getReturnAddress(ReturnAddressParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String mergeOrders(OrderMergeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String submitOrder(OrderSubmitParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
