/*
 * Plain data holder for the fields of a token response together with the time it was saved.
 */
package com.synerel.sdk.session.otherplatform.model.entity;

public class WXGetTokenEntity {
	
	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public long save_time;

}
