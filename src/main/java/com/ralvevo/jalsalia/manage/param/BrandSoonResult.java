/*
 * Plain result holder for one brand's record: an id, a name, a logo, a channel, a warehouse, and a
 * selling window given as two time strings that are kept unparsed. It does not extend BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class BrandSoonResult {
	private String Sell_time_from;
	/**
	 * Stored as a primitive int, so a record whose id was never set reports 0 rather than null
	 * through the Integer getter.
	 */
	private int Brand_id;
	private String channel;
	private String Warehouse;
	private String Brand_name;
	private String brand_self_logo;
	private String Sell_time_to;

	public Integer getBrand_id() {
		return Brand_id;
	}

	/**
	 * The Integer argument is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setBrand_id(Integer brand_id) {
		Brand_id = brand_id;
	}

	public String getBrand_name() {
		return Brand_name;
	}

	public void setBrand_name(String brand_name) {
		Brand_name = brand_name;
	}

	public String getBrand_self_logo() {
		return brand_self_logo;
	}

	public void setBrand_self_logo(String brand_self_logo) {
		this.brand_self_logo = brand_self_logo;
	}

	public String getSell_time_from() {
		return Sell_time_from;
	}

	public void setSell_time_from(String sell_time_from) {
		Sell_time_from = sell_time_from;
	}

	public String getSell_time_to() {
		return Sell_time_to;
	}

	public void setSell_time_to(String sell_time_to) {
		Sell_time_to = sell_time_to;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getWarehouse() {
		return Warehouse;
	}

	public void setWarehouse(String warehouse) {
		Warehouse = warehouse;
	}

}
