package com.jalsalia.sdk.middleware.model;

/**
 * The problem detail response, its fields named as the server's JSON keys.
 */
public class ProblemDetailResult extends BaseResult {
	private String code;
	private ProblemDetail result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ProblemDetail getResult() {
		return result;
	}

	public void setResult(ProblemDetail result) {
		this.result = result;
	}
}
