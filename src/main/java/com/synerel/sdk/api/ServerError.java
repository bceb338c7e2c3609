/*
 * Holds integer status codes that are compared with API response codes. 200 is the only value
 * ManagerConfig.isAPISuccessCode treats as success. 90101 is the status VipAPICallback builds when
 * a response has no result. The class has no behaviour beyond these constants.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ServerError {
	/**
	 * api请求成功
	 */
	public static final int SERVER_ERROR_NO_ERROR = 200;
	/**
	 * 看口信号不一致
	 */
	public static final int SERVER_ERROR_IMAGIC_ERROR = 10100;
	/**
	 * 参数不存在
	 */
	public static final int SERVER_ERROR_PARSER_PARAMETER_ERROR = 10400;
	/**
	 * 时间戳不合法
	 */
	public static final int SERVER_ERROR_INVALID_TIME_STAMP = 10901;
	/**
	 * Action 找不到
	 */
	public static final int SERVER_ERROR_ACTION_NOT_FOUND = 10404;

	/**
	 * 签名错误
	 */
	public static final int SERVER_ERROR_SIGNATURE_ERROR = 90004;

	/**
	 * 最终返回的参数中\uFF0C有参数名称没办法解析
	 */
	public static final int SERVER_ERROR_JSON_PARSER_ERROR = 90102;
	/**
	 * 参数不合法
	 */
	public static final int SERVER_ERROR_INVALID_PARAMETERS = 90001;
	/**
	 * 参数是空的
	 */
	public static final int SERVER_ERROR_EMPTY_PARAMETER = 19001;
	/**
	 * 需要一个非空字符串
	 */
	public static final int SERVER_ERROR_NEED_UNEMPTY_STRING = 19002;

	/**
	 * 表达式必须是true
	 */
	public static final int SERVER_ERROR_EXPRESSION_MUST_BE_TRUE = 19003;

	/**
	 * 对象不能为空
	 */
	public static final int SERVER_ERROR_OBJECT_MUST_NOT_BE_NULL = 19004;

	/**
	 * VipAPICallback.onNoResult builds a status with this code, with the message "Empty response",
	 * when a response arrives without a result object.
	 */
	public static final int SERVER_ERROR_EMPTY_RESPONSE = 90101;

	public static final int SERVER_ERROR_EMPTY_TOKEN = 90002;

	public static final int SERVER_ERROR_INVALID_TOKEN = 90003;

	public ServerError() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
