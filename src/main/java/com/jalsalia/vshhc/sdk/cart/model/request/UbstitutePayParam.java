/*
 * Request parameters for the UbstitutePay call: user id, order sn and warehouse.
 */
package com.jalsalia.vshhc.sdk.cart.model.request;

import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class UbstitutePayParam extends BaseRequest {
	public String userId;
	public String orderSn;
	public String warehouse;
	
}
