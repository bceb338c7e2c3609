/*
 * Has the same province, city and district fields as AreaParam, plus street, all plain Strings
 * that stay null until set.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the area new request; each field goes out under its own name.
 */
public class AreaNewParam extends BaseParam {
	private String city;
	private String district;
	private String province;
	/**
	 * The only field AreaParam lacks; nothing here requires it to be set.
	 */
	private String street;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
