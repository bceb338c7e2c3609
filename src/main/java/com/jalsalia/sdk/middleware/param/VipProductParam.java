package com.jalsalia.sdk.middleware.param;

public class VipProductParam extends BaseParam {
	private int brand_id;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
}
