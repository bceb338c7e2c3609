package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The check favor brand response, its fields named as the server's JSON keys.
 */
public class CheckFavorBrandResult extends BaseResult {
	private ArrayList<FavorBrandActionResult> data;

	public ArrayList<FavorBrandActionResult> getData() {
		return data;
	}

	public void setData(ArrayList<FavorBrandActionResult> data) {
		this.data = data;
	}
}
