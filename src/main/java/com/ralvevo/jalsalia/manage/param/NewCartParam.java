/*
 * Gathers a user id and token, a size id with a count, brand and product ids, a source code, a
 * temporary-user flag and a channel string on top of BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class NewCartParam extends BaseParam {
	private String user_id;
	/**
	 * Every field except user_id is public, so callers can assign them directly without going
	 * through the setters.
	 */
	public String user_token;
	public String size_id;
	/**
	 * These Integer wrappers stay null until they are set, unlike the int fields elsewhere in this
	 * package, which default to 0.
	 */
	public Integer size_num;
	public Integer brand_id;
	public Integer product_id;
	public Integer source;
	public Integer is_temp_user;
	public String vip_channel;

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	@Override
	public String getUser_token() {
		return user_token;
	}

	@Override
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String sku_id) {
		this.size_id = sku_id;
	}

	public Integer getSize_num() {
		return size_num;
	}

	public void setSize_num(Integer size_num) {
		this.size_num = size_num;
	}

	public Integer getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(Integer brand_id) {
		this.brand_id = brand_id;
	}

	public Integer getProduct_id() {
		return product_id;
	}

	public void setProduct_id(Integer product_id) {
		this.product_id = product_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Takes a primitive int, so the temporary-user flag cannot be reset to null through this
	 * setter.
	 */
	public void setIs_temp_user(int is_temp_user) {
		this.is_temp_user = is_temp_user;
	}

	public Integer getIs_temp_user() {
		return is_temp_user;
	}
	public String getVip_channel() {
		return vip_channel;
	}

	public void setVip_channel(String vip_channel) {
		this.vip_channel = vip_channel;
	}

}
