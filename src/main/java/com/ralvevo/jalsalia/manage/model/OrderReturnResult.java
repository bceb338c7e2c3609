/*
 * Adds an integer code and a message string on top of BaseResult.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class OrderReturnResult extends BaseResult {
	public int code;
	public String msg;

}
