package com.jalsalia.sdk.middleware.model.club;

import java.io.Serializable;

/**
 * Pms activity tip data, its fields named as the server's JSON keys.
 */
public class PmsActivityTip implements Serializable {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
