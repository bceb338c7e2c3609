package com.jalsalia.sdk.middleware.model;

/**
 * The size response, its fields named as the server's JSON keys.
 */
public class SizeResult extends BaseResult {
	private int cnt;
	private boolean select;
	private String name;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
