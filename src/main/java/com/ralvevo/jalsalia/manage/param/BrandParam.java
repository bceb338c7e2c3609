/*
 * Adds a brand identifier and a channel identifier to BaseParam as primitive ints, so each reads 0
 * until its setter is called.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class BrandParam extends BaseParam {
	private int brand_id;
	private int channel_id;

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

}
