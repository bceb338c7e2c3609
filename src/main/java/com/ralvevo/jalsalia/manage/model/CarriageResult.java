package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The carriage response, its fields named as the server's JSON keys.
 */
public class CarriageResult extends BaseResult {
	private String carriage;

	public String getCarriage() {
		return carriage;
	}
}
