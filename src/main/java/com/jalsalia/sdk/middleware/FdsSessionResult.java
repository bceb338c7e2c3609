package com.jalsalia.sdk.middleware;

import java.io.Serializable;

/**
 * The fds session response, its fields named as the server's JSON keys.
 */
public class FdsSessionResult implements Serializable {
	private int need_verify;
	private String sid;
	private String verify_str;

	public int getNeed_verify() {
		return need_verify;
	}

	public void setNeed_verify(int need_verify) {
		this.need_verify = need_verify;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getVerify_str() {
		return verify_str;
	}

	public void setVerify_str(String verify_str) {
		this.verify_str = verify_str;
	}
}
