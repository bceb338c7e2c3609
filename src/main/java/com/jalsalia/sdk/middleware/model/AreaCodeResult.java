/*
 * Holds an area code response: a code and a name for each of province, city, district and street,
 * all strings. Unlike Area, it has no id or name of its own, and every one of its eight fields has
 * both a getter and a setter.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The area code response, its fields named as the server's JSON keys.
 */
public class AreaCodeResult extends BaseResult {
	/**
	 * The fields are declared in pairs per level, code then name, ordered city, district,
	 * province, street.
	 */
	private String city_code;
	private String city_name;
	private String district_code;
	private String district_name;
	private String province_code;
	private String province_name;
	private String street_code;
	private String street_name;

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_code() {
		return district_code;
	}

	public void setDistrict_code(String district_code) {
		this.district_code = district_code;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getStreet_code() {
		return street_code;
	}

	public void setStreet_code(String street_code) {
		this.street_code = street_code;
	}

	public String getStreet_name() {
		return street_name;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}
}
