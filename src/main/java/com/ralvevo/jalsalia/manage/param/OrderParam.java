/*
 * Adds an order number, a status, a channel, the client's type and version, and an overview string
 * to BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class OrderParam extends BaseParam {
	private String order_sn;
	/**
	 * Kept as a string, so any status code is held as text rather than as a number.
	 */
	private String status;
	/**
	 * This is the only primitive field here, so it reads 0 when unset, while the string fields
	 * read null.
	 */
	private int channel;
	private String client_type;
	private String client_version;
	private String overview;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public String getClient_version() {
		return client_version;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getOverview() {
		return overview;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
