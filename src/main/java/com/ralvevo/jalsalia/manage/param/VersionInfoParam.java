package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the version info request; each field goes out under its own name.
 */
public class VersionInfoParam extends BaseParam {
	private String app_version;
	private String client;
	private String net_condiction;

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getNet_condiction() {
		return net_condiction;
	}

	public void setNet_condiction(String net_condiction) {
		this.net_condiction = net_condiction;
	}
}
