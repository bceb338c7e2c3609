package com.jalsalia.sdk.middleware.model;

/**
 * The favourables list response, its fields named as the server's JSON keys.
 */
public class FavourablesListResult extends BaseResult {
	public String favourable_id;
	public String getparm;
	public String lists;
	public String money;
	public String small_money;
	public String start_time;
	public String status;
	public String stop_time;
	public int usedState;

	public int getUsedState() {
		return usedState;
	}

	public void setUsedState(int usedState) {
		this.usedState = usedState;
	}
}
