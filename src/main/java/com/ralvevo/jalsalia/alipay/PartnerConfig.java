package com.ralvevo.jalsalia.alipay;

/**
 * 合作商户ID和收款账号; set from the server's answer before each payment.
 */
public class PartnerConfig {
	public static String PARTNER = "";
	public static String SELLER = "";
}
