/*
 * Integer codes for app events such as login, registration, logout and list loading; interface
 * fields are implicitly public static final, so these are compile-time constants.
 */
package com.prisavia.jalsalia.fragment;

public interface IMessageId {
	public static int LOGIN_SUCCESS = 1;
	public static int REGISTER_SUCCESS = 2;
	public static int UPDATE_ORDER_COUNT = 3;
	public static int SETTING_PASSWORD = 4;
	public static int REQUEST_CUSTOM_SERVICE = 5;
	public static int FROM_WITHDRAW = 6;
	public static int LOGOUT = 7;
	public static int GET_LIST_DATA = 8;
	public static int UPDATE_GIFTS = 7;
	public static int UPDATE_INDEX_WARE_TITLE = 9;

}
