/*
 * Return-address details: consignee, city, code, street address, phone and email, all held as
 * strings.
 */
package com.ralvevo.jalsalia.manage.model;

public class ReturnAddressResult {
	public String consignee;
	public String city;
	public String code;
	public String r_address;
	public String tel;
	public String email;

}
