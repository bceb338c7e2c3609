/*
 * Server reply envelope; WXTask reads content only when status equals "1".
 */
package com.prisavia.jalsalia.wxapi;

public class WXResult {
	
	public String msg;
	
	public String status;
	
	public WXResp content;
}
