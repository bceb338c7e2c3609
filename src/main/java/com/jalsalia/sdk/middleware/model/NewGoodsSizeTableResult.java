package com.jalsalia.sdk.middleware.model;

/**
 * The new goods size table response, its fields named as the server's JSON keys.
 */
public class NewGoodsSizeTableResult extends BaseResult {
	private String details;
	private String html;
	private String tips;
	private int type;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
