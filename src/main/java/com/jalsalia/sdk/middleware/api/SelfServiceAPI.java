/*
 * Sends each self-service request as a GET whose URL ApiParams.of and getReqURL build from the
 * common parameters and the param's non-null fields; doGet's String is returned unchanged.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.ServiceDeliveryParam;
import com.jalsalia.sdk.middleware.param.ServiceInvoiceParam;
import com.jalsalia.sdk.middleware.param.ServiceRefundParam;

/**
 * Requests of the SelfService service group; each sends its param's fields as the request parameters.
 */
public class SelfServiceAPI extends BaseAPI {

	public SelfServiceAPI(Context context) {
		super(context);
	}

	/**
	 * Each urge request has its own param class, so changing one class's fields affects only that
	 * request.
	 */
	public String urgeDelivery(ServiceDeliveryParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String urgeRefund(ServiceRefundParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String urgeinvoice(ServiceInvoiceParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
