package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The brand cat response, its fields named as the server's JSON keys.
 */
public class BrandCatResult extends BaseResult {
	private ArrayList<CatResult> data;
	private String result;

	public ArrayList<CatResult> getData() {
		return data;
	}

	public void setData(ArrayList<CatResult> data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
