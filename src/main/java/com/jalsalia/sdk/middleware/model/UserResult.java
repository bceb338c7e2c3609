/*
 * Holds a user's profile, tokens and status values as twenty fields, mostly Strings with three
 * ints. Most fields have a plain getter and setter. avatar, email, nick_name and valid_mark have
 * only getters here, so code outside this class can only read them. Nothing is parsed, checked or
 * derived.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The user response, its fields named as the server's JSON keys.
 */
public class UserResult extends BaseResult {
	/**
	 * access_token and user_token are separate fields, and setting one leaves the other unchanged.
	 */
	private String access_token;
	/**
	 * api_type, user_blacklist and valid_mark are primitive ints, so an unset value reads 0.
	 */
	private int api_type;
	private String avatar;
	/**
	 * birthday is kept as raw text with no format check.
	 */
	private String birthday;
	private String email;
	/**
	 * expires_in is a String, not a number, so any expiry arithmetic needs parsing first.
	 */
	private String expires_in;
	private String gender;
	/**
	 * id and user_id are two separate Strings, and nothing here keeps them equal.
	 */
	private String id;
	private String jalsalia;
	private String mobile;
	private String nick_name;
	private int user_blacklist;
	private String user_id;
	private String user_name;
	private String user_token;
	private int valid_mark;
	private String vipclub;
	private String vippurchase;
	private String wap;
	private String wap_login_id;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getApi_type() {
		return api_type;
	}

	public void setApi_type(int api_type) {
		this.api_type = api_type;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJalsalia() {
		return jalsalia;
	}

	public void setJalsalia(String jalsalia) {
		this.jalsalia = jalsalia;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getUser_blacklist() {
		return user_blacklist;
	}

	public void setUser_blacklist(int user_blacklist) {
		this.user_blacklist = user_blacklist;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public int getValid_mark() {
		return valid_mark;
	}

	public String getVipclub() {
		return vipclub;
	}

	public void setVipclub(String vipclub) {
		this.vipclub = vipclub;
	}

	public String getVippurchase() {
		return vippurchase;
	}

	public void setVippurchase(String vippurchase) {
		this.vippurchase = vippurchase;
	}

	public String getWap() {
		return wap;
	}

	public void setWap(String wap) {
		this.wap = wap;
	}

	public String getWap_login_id() {
		return wap_login_id;
	}

	public void setWap_login_id(String wap_login_id) {
		this.wap_login_id = wap_login_id;
	}
}
