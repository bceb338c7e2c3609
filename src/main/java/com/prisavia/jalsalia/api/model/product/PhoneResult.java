package com.prisavia.jalsalia.api.model.product;

/**
 * The brand's customer service: phone and extension, service hours and the online service page.
 */
public class PhoneResult {

	private String vendor_phone;
	private String vendor_extension;
	private String start_hour;
	private String end_hour;
	private String customer_service_url;

	public String getVendorPhone() {
		return vendor_phone;
	}

	public String getVendorExtension() {
		return vendor_extension;
	}

	public String getStartHour() {
		return start_hour;
	}

	public String getEndHour() {
		return end_hour;
	}

	public String getCustomerServiceUrl() {
		return customer_service_url;
	}
}
