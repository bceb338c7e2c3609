package com.jalsalia.sdk.middleware.model;

/**
 * The product water mark response, its fields named as the server's JSON keys.
 */
public class ProductWaterMarkResult extends BaseResult {
	private String image;
	private String sort;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
