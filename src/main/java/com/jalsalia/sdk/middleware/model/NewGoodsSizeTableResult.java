package com.jalsalia.sdk.middleware.model;

import java.util.Map;

/**
 * The new goods size table response, its fields named as the server's JSON keys.
 */
public class NewGoodsSizeTableResult extends BaseResult {
	private Map<Long, NewSizeDetail> details;
	private String html;
	private String tips;
	private int type;

	public Map<Long, NewSizeDetail> getDetails() {
		return details;
	}

	public String getHtml() {
		return html;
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
