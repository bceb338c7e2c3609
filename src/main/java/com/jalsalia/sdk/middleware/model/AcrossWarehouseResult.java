package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The across warehouse response, its fields named as the server's JSON keys.
 */
public class AcrossWarehouseResult extends BaseResult {
	private int code;
	private ArrayList<Data> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}
}
