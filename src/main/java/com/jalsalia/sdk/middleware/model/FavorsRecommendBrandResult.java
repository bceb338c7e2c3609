package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The favors recommend brand response, its fields named as the server's JSON keys.
 */
public class FavorsRecommendBrandResult extends BaseResult {
	private ArrayList<BrandResult> data;

	public ArrayList<BrandResult> getData() {
		return data;
	}

	public void setData(ArrayList<BrandResult> data) {
		this.data = data;
	}
}
