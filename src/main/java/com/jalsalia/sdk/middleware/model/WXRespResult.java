package com.jalsalia.sdk.middleware.model;

public class WXRespResult extends BaseResult {
	public String appid;
	public String noncestr;
	public String packageValue;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;
}
