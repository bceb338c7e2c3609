/*
 * Plain mutable bean that implements LoginVo and carries twelve string fields for a
 * customer-service chat entry: vendor, product, brand store and service group, then the client's
 * name, login, IP, operating system and user ID, and the source platform. Every field starts null.
 * Each field has a getter and a setter that store and return values with no checks.
 */
package com.jalsalia.csc.chat.fangke.vo;

import com.jalsalia.csc.chat.vo.LoginVo;

/**
 * Implementing LoginVo lets this bean be handed to any code typed against that interface.
 */
public class FangKeVo implements LoginVo {
	
	//供应商ID
	private String cih_vendornum;
	//商品编号
	private String cih_product;
	//品牌馆编号
	private String cih_brand_store_sn;
	/**
	 * Stored separately from cih_schedule_code below; nothing in this class keeps the two
	 * consistent.
	 */
	private String cih_schedule_name;
	//客服组编号
	private String cih_schedule_code;
	//客户姓名
	private String cih_client_name;
	//客户登陆名
	private String cih_client_loginname;
	//客户ip
	private String cih_client_ip;
	//操作系统
	private String cih_client_class;
	//用户B2CUserID
	private String cih_client_b2cuserid;
	//客户平台
	private String cih_source_kind;
	private String cih_advisory_kind;
	
	/**
	 * Every getter returns the stored reference, which is null until its setter runs; every setter
	 * accepts null or any string unchanged.
	 */
	public String getCih_vendornum() {
		return cih_vendornum;
	}
	public void setCih_vendornum(String cih_vendornum) {
		this.cih_vendornum = cih_vendornum;
	}
	public String getCih_product() {
		return cih_product;
	}
	public void setCih_product(String cih_product) {
		this.cih_product = cih_product;
	}
	public String getCih_brand_store_sn() {
		return cih_brand_store_sn;
	}
	public void setCih_brand_store_sn(String cih_brand_store_sn) {
		this.cih_brand_store_sn = cih_brand_store_sn;
	}
	public String getCih_schedule_name() {
		return cih_schedule_name;
	}
	public void setCih_schedule_name(String cih_schedule_name) {
		this.cih_schedule_name = cih_schedule_name;
	}
	public String getCih_client_name() {
		return cih_client_name;
	}
	public void setCih_client_name(String cih_client_name) {
		this.cih_client_name = cih_client_name;
	}
	public String getCih_client_loginname() {
		return cih_client_loginname;
	}
	public void setCih_client_loginname(String cih_client_loginname) {
		this.cih_client_loginname = cih_client_loginname;
	}
	public String getCih_client_ip() {
		return cih_client_ip;
	}
	public void setCih_client_ip(String cih_client_ip) {
		this.cih_client_ip = cih_client_ip;
	}
	public String getCih_client_class() {
		return cih_client_class;
	}
	public void setCih_client_class(String cih_client_class) {
		this.cih_client_class = cih_client_class;
	}
	public String getCih_source_kind() {
		return cih_source_kind;
	}
	public void setCih_source_kind(String cih_source_kind) {
		this.cih_source_kind = cih_source_kind;
	}
	public String getCih_advisory_kind() {
		return cih_advisory_kind;
	}
	public void setCih_advisory_kind(String cih_advisory_kind) {
		this.cih_advisory_kind = cih_advisory_kind;
	}
	public String getCih_schedule_code() {
		return cih_schedule_code;
	}
	public void setCih_schedule_code(String cih_schedule_code) {
		this.cih_schedule_code = cih_schedule_code;
	}
	public String getCih_client_b2cuserid() {
		return cih_client_b2cuserid;
	}
	public void setCih_client_b2cuserid(String cih_client_b2cuserid) {
		this.cih_client_b2cuserid = cih_client_b2cuserid;
	}
}
