/*
 * Holds one public client_type string that is exposed through accessors named app_type, so both
 * names refer to the same value.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class PayChannelParam extends BaseParam {
	public String client_type;

	public String getApp_type() {
		return client_type;
	}

	public void setApp_type(String client_type) {
		this.client_type = client_type;
	}

}
