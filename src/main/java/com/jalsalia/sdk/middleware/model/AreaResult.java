/*
 * Carries one area record as six strings: an id and a name for each of province, city and
 * district. Each field has a getter, and setters exist only for the three names and the province
 * id.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The area response, its fields named as the server's JSON keys.
 */
public class AreaResult extends BaseResult {
	/**
	 * Like district_id, city_id has no setter, so code outside this class can read it but not
	 * change it.
	 */
	private String city_id;
	private String city_name;
	private String district_id;
	private String district_name;
	private String province_id;
	private String province_name;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
}
