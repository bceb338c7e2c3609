package com.jalsalia.sdk.middleware.model.club;

import java.io.Serializable;

public class PmsActivityTip implements Serializable {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
