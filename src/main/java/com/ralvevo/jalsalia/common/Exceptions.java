/*
 * Pairs error codes with Chinese messages for the user, each message held in a field named after
 * its code plus _MSG. Most code values equal their field names, but SERVICE_ERROR holds a space
 * where its name has an underscore. Some codes have no _MSG field, and BLACK_LIST_NOT_ALLOW_COD's
 * text is named with a MESSAGE_ prefix instead, so a lookup built from a code plus _MSG can find
 * nothing.
 */
package com.ralvevo.jalsalia.common;

public class Exceptions {

	// 参数错误
	public static final String REQUIRE_PARAMETER_MISS = "REQUIRE_PARAMETER_MISS";

	public static final String REQUIRE_PARAMETER_MISS_MSG = "必要参数未传递或不正常";
	// 服务错误
	public static final String SERVICE_ERROR = "SERVICE ERROR";

	// 参数超出范围
	public static final String OUT_OF_BOUND = "OUT_OF_BOUND";

	// 参数超出范围
	public static final String OUT_OF_BOUND_MSG = "参数超出取值范围";

	// 不可购买
	public static final String NOT_FOR_SALE = "NOT_FOR_SALE";

	public static final String NOT_FOR_SALE_MSG = "该商品不可购买";

	// 代金卷异常
	public static final String FAVOURABLE_ERROR = "FAVOURABLE_ERROR";

	public static final String FAVOURABLE_ERROR_MSG = "该代金劵无法使用";

	// 登录失败
	public static final String LOGIN_FAILED = "LOGIN_FAILED";

	public static final String LOGIN_FAILED_MSG = "用户名或密码错误";

	// 商品不存在
	public static final String NO_GOODS = "NO_GOODS";

	public static final String NO_GOODS_MSG = "商品不存在";
	// 尺码不存在
	public static final String NO_SIZE = "NO_SIZE";

	public static final String NO_SIZE_MSG = "尺码不存在";
	// 服务器内部错误
	public static final String SERVER_ERROR = "SERVER_ERROR";

	public static final String SERVER_ERROR_MSG = "系统故障";
	// 库存不足
	public static final String NO_STOCK = "NO_STOCK";

	public static final String NO_STOCK_MSG = "库存不足";

	// 密码错误
	public static final String ERROR_PASSWORD = "ERROR_PASSWORD";

	public static final String ERROR_PASSWORD_MSG = "密码错误";

	// 登录名错误
	public static final String ERROR_LOGIN_ID = "ERROR_LOGIN_ID";

	public static final String ERROR_LOGIN_ID_MSG = "登录名错误";

	// 购物袋没有商品
	public static final String CART_NO_GOODS = "CART_NO_GOODS";

	public static final String CART_NO_GOODS_MSG = "您的购物袋还没有商品";
	// 找不到相关数据
	public static final String NO_DATA = "NO_DATA";
	public static final String NO_DATA_MSG = "找不到相关数据";

	// 用户已存在
	public static final String USER_EXISTS = "USER_EXISTS";
	public static final String USER_EXISTS_MSG = "用户已存在";
	
	
	/**
	 * These four status messages have no matching code field in this class.
	 */
	public static final  String STATUS_SUCCESS_MSG="请求数据成功";
	public static final  String STATUS_PARAMETER_ERROR_MSG="参数错误";
	public static final  String STATUS_DATE_NOEXITS_MSG="数据不存在";
	public static final  String STATUS_SERVICE_ERROR_MSG="服务器内部错误";
	
	/**
	 * Neither timestamp code has a _MSG partner, so a caller must supply its own text for them.
	 */
	public static final  String TIMESTAMP_OUT_OF_RANGE="TIMESTAMP_OUT_OF_RANGE";
	public static final  String TIMESTAMP_TIMEOUT="TIMESTAMP_TIMEOUT";
	/**
	 * 找不到此用户
	 */
	public static final  String USER_NOT_FOUND="USER_NOT_FOUND";
	
	/**
	 * 用户不存在
	 */
	public static final String USER_NOT_EXISTS = "USER_NOT_EXISTS";
	/**
	 * USER_NOT_FOUND above is a separate code with no message field; only USER_NOT_EXISTS has text
	 * here.
	 */
	public static final String USER_NOT_EXISTS_MSG = "用户不存在";
	
	/**
	 * 黑名单提交订单提示
	 */
	public static final String MESSAGE_BLACK_LIST_NOT_ALLOW_COD = "您的账户已是黑名单，提交订单!";
	/**
	 * 黑名单不能使用货到付款
	 */
	public static final String BLACK_LIST_NOT_ALLOW_COD = "BLACK_LIST_NOT_ALLOW_COD";
	
}
