/*
 * General response adding its own code, status text, size, and apply and order ids.
 */
package com.jalsalia.sdk.middleware.model;

public class CommonResult extends BaseResult{
	/**
	 * Separate from the inherited reponseCode; the two are never synchronised.
	 */
	public int code;
	public String status;
	public int size;
	public String apply_id;
	public String order_id;
}
