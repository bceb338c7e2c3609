package com.jalsalia.sdk.middleware.model;

public class OrderGetMergeResult extends BaseResult {
	private int is_main;

	public int getIs_main() {
		return is_main;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}
}
