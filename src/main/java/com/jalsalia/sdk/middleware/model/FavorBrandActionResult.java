package com.jalsalia.sdk.middleware.model;

/**
 * The favor brand action response, its fields named as the server's JSON keys.
 */
public class FavorBrandActionResult extends BaseResult {
	private String brand_sn;
	private String status;

	public String getBrand_sn() {
		return brand_sn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
