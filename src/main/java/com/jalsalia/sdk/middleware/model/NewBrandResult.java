package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The new brand response, its fields named as the server's JSON keys.
 */
public class NewBrandResult extends BaseResult {
	private ArrayList<BrandResult> data;
	private int size_img_switch;

	public ArrayList<BrandResult> getData() {
		return data;
	}

	public void setData(ArrayList<BrandResult> data) {
		this.data = data;
	}

	public int getSize_img_switch() {
		return size_img_switch;
	}
}
