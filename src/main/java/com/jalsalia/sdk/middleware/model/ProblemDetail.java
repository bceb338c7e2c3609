/*
 * Holds eight String fields, each with a plain getter and setter. No value is parsed, checked or
 * defaulted, so every field stays null until it is set. It is Serializable with no custom logic.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Problem detail data, its fields named as the server's JSON keys.
 */
public class ProblemDetail implements Serializable {
	private String qs_answer;
	private String qs_content;
	/**
	 * qs_id and qs_pid are both kept as Strings, and nothing here converts them or checks them
	 * against each other.
	 */
	private String qs_id;
	private String qs_pid;
	/**
	 * The three flag fields and qs_service_style are Strings, not booleans or ints, so callers
	 * compare text values themselves.
	 */
	private String qs_service_dh_flag;
	private String qs_service_ly_flag;
	private String qs_service_style;
	private String qs_service_zx_flag;

	public String getQs_answer() {
		return qs_answer;
	}

	public void setQs_answer(String qs_answer) {
		this.qs_answer = qs_answer;
	}

	public String getQs_content() {
		return qs_content;
	}

	public void setQs_content(String qs_content) {
		this.qs_content = qs_content;
	}

	public String getQs_id() {
		return qs_id;
	}

	public void setQs_id(String qs_id) {
		this.qs_id = qs_id;
	}

	public String getQs_pid() {
		return qs_pid;
	}

	public void setQs_pid(String qs_pid) {
		this.qs_pid = qs_pid;
	}

	public String getQs_service_dh_flag() {
		return qs_service_dh_flag;
	}

	public void setQs_service_dh_flag(String qs_service_dh_flag) {
		this.qs_service_dh_flag = qs_service_dh_flag;
	}

	public String getQs_service_ly_flag() {
		return qs_service_ly_flag;
	}

	public void setQs_service_ly_flag(String qs_service_ly_flag) {
		this.qs_service_ly_flag = qs_service_ly_flag;
	}

	public String getQs_service_style() {
		return qs_service_style;
	}

	public void setQs_service_style(String qs_service_style) {
		this.qs_service_style = qs_service_style;
	}

	public String getQs_service_zx_flag() {
		return qs_service_zx_flag;
	}

	public void setQs_service_zx_flag(String qs_service_zx_flag) {
		this.qs_service_zx_flag = qs_service_zx_flag;
	}
}
