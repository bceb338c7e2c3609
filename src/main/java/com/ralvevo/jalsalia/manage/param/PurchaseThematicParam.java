package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the purchase thematic request; each field goes out under its own name.
 */
public class PurchaseThematicParam extends BaseParam {
	private String brand_id;
	private int page;
	private int page_size;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
