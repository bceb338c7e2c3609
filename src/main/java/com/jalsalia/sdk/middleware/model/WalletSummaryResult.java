package com.jalsalia.sdk.middleware.model;

/**
 * The wallet summary response, its fields named as the server's JSON keys.
 */
public class WalletSummaryResult extends BaseResult {
	private String freeze_money;
	private double normal_money;
	private String total_money;

	public String getFreeze_money() {
		return freeze_money;
	}

	public double getNormal_money() {
		return normal_money;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
}
