package com.jalsalia.sdk.middleware.model;

import java.util.HashMap;

public class CheckFavorProductResult extends BaseResult {
	private HashMap<Integer, Boolean> data;

	public HashMap<Integer, Boolean> getData() {
		return data;
	}

	public void setData(HashMap<Integer, Boolean> data) {
		this.data = data;
	}
}
