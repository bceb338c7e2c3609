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

	public String getSid() {
		return sid;
	}

	public String getVerify_str() {
		return verify_str;
	}
}
