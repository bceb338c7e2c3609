package com.jalsalia.sdk.middleware.model;

import java.util.HashMap;

/**
 * The check favor product response, its fields named as the server's JSON keys.
 */
public class CheckFavorProductResult extends BaseResult {
	private HashMap<Integer, Boolean> data;

	public HashMap<Integer, Boolean> getData() {
		return data;
	}

	public void setData(HashMap<Integer, Boolean> data) {
		this.data = data;
	}
}
