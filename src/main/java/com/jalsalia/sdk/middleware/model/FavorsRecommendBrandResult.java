package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The favors recommend brand response, its fields named as the server's JSON keys.
 */
public class FavorsRecommendBrandResult extends BaseResult {
	private ArrayList<Object> data;

	public ArrayList<Object> getData() {
		return data;
	}

	public void setData(ArrayList<Object> data) {
		this.data = data;
	}
}
