package com.jalsalia.sdk.middleware.model;

/**
 * The w x resp response, its fields named as the server's JSON keys.
 */
public class WXRespResult extends BaseResult {
	public String appid;
	public String noncestr;
	public String packageValue;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;
}
