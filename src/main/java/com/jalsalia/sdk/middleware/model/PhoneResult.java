/*
 * Holds one vendor's contact settings as a serializable bean: phone number and extension, service
 * hours, display name, online-support address, and two int switches that decide whether the
 * consult and phone buttons are shown. Every field is private and reached only through a getter
 * and setter pair, with no checks or defaults beyond Java's own.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class PhoneResult implements Serializable{
	private String vendor_code;
	private String vendor_phone;
	private String vendor_extension;
	/**
	 * start_hour and end_hour are kept as strings; nothing here parses or compares them, so their
	 * format is whatever the caller stores.
	 */
	private String start_hour;
	private String end_hour;
	private String vendor_name;
	private String online_time; // 咨询时间
	private String phone_time; //电话服务时间
	
	/**
	 * Left unset, this switch and vendor_phone_control keep the int default 0, which by the codes
	 * beside them means the button is off.
	 */
	private int online_consult_control;  //咨询按钮开关   1： 开启  0： 关闭
	
	private int vendor_phone_control; //电话按钮开关    1： 开启  0： 关闭
	
	private String customer_service_url;//在线客服地址
	
	public String getVendor_code() {
		return vendor_code;
	}
	public void setVendor_code(String vendor_code) {
		this.vendor_code = vendor_code;
	}
	public String getVendor_phone() {
		return vendor_phone;
	}
	public void setVendor_phone(String vendor_phone) {
		this.vendor_phone = vendor_phone;
	}
	public String getVendor_extension() {
		return vendor_extension;
	}
	public void setVendor_extension(String vendor_extension) {
		this.vendor_extension = vendor_extension;
	}
	public String getStart_hour() {
		return start_hour;
	}
	public void setStart_hour(String start_hour) {
		this.start_hour = start_hour;
	}
	public String getEnd_hour() {
		return end_hour;
	}
	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
	}
	public String getVendor_name() {
		return vendor_name;
	}
	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
	public String getOnline_time() {
		return online_time;
	}
	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}
	public String getPhone_time() {
		return phone_time;
	}
	public void setPhone_time(String phone_time) {
		this.phone_time = phone_time;
	}
	public void setOnline_consult_control(int online_consult_control) {
		this.online_consult_control = online_consult_control;
	}
	public int getOnline_consult_control() {
		return online_consult_control;
	}
	public void setVendor_phone_control(int vendor_phone_control) {
		this.vendor_phone_control = vendor_phone_control;
	}
	public int getVendor_phone_control() {
		return vendor_phone_control;
	}
	public String getCustomer_service_url() {
		return customer_service_url;
	}
	public void setCustomer_service_url(String customer_service_url) {
		this.customer_service_url = customer_service_url;
	}
	
	
}
