package com.jalsalia.sdk.middleware.model.club;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The product image response, its fields named as the server's JSON keys.
 */
public class ProductImageResult extends BaseResult {
	private String b_img;
	private String m_img;
	private String s_img;

	public String getB_img() {
		return b_img;
	}

	public void setB_img(String b_img) {
		this.b_img = b_img;
	}

	public String getM_img() {
		return m_img;
	}

	public void setM_img(String m_img) {
		this.m_img = m_img;
	}

	public String getS_img() {
		return s_img;
	}

	public void setS_img(String s_img) {
		this.s_img = s_img;
	}
}
