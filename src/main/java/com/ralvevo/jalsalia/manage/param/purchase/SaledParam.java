/*
 * Request parameters holding a product id as a string, read and written through a getter and
 * setter.
 */
package com.ralvevo.jalsalia.manage.param.purchase;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * 抢购Param
 * 
 *
 */
public class SaledParam extends BaseParam {
	
	private String product_id;

	public String getProductId() {
		return product_id;
	}

	public void setProducId(String productId) {
		this.product_id = productId;
	}
	
}
