package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The brand cat response, its fields named as the server's JSON keys.
 */
public class BrandCatResult extends BaseResult {
	private ArrayList<CatResult> data;
	private int result;

	public ArrayList<CatResult> getData() {
		return data;
	}

	public void setData(ArrayList<CatResult> data) {
		this.data = data;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
