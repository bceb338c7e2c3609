/*
 * Bean for a third-party login reply; every field is private, so it is read and written only
 * through the getters and setters below.
 */
package com.ralvevo.jalsalia.manage.model;

import java.io.Serializable;

/**
 * 第三方帐号登录，返回参数
 */
public class OtherLoginResult implements Serializable {
	/**
	 * Third-party login result: a code, the user_token and user_scret pair, then one string each
	 * for vipclub, vippurchase, jalsalia and wap, plus the blacklist flag below.
	 */
	private int code;
	 private String user_token;
	 private String user_scret;
	 private String vipclub;
	 private String vippurchase;
	 private String jalsalia;
	 private String wap;
	 
	 //黑名单标志0非黑名单1黑名单
	 private int user_blacklist;
	 
	 /**
	  * The setter does no check, so values other than 0 or 1 are stored as given; an object whose
	  * flag is never set reads 0, meaning not blacklisted.
	  */
	 public int getUser_blacklist() {
		return user_blacklist;
	}
	public void setUser_blacklist(int user_blacklist) {
		this.user_blacklist = user_blacklist;
	}
	/**
	 * The four string fields vipclub, vippurchase, jalsalia and wap stay null until their setters
	 * are called.
	 */
	public String getWap() {
		return wap;
	}
	public void setWap(String wap) {
		this.wap = wap;
	}

	public String getJalsalia() {
		return jalsalia;
	}
	public void setJalsalia(String jalsalia) {
		this.jalsalia = jalsalia;
	}
	public String getVippurchase() {
		return vippurchase;
	}
	public void setVippurchase(String vippurchase) {
		this.vippurchase = vippurchase;
	}
	public String getVipclub() {
		return vipclub;
	}
	public void setVipclub(String vipclub) {
		this.vipclub = vipclub;
	}

	/**
	 * user_token and user_scret form the same pair of fields that TempTokenResult carries.
	 */
	public String getUser_token() {
		return user_token;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public String getUser_scret() {
		return user_scret;
	}
	public void setUser_scret(String user_scret) {
		this.user_scret = user_scret;
	}
	/**
	 * code is a primitive int, so it reads 0 when never set.
	 */
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

}
