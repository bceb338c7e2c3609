/*
 * Shared base for purchase services. It holds the raw JSON text and decides whether a server reply
 * can be parsed, by matching it against known empty or error strings.
 */
package com.prisavia.jalsalia.manage.service;

import com.jalsalia.sdk.exception.NotForSaleException;
import com.jalsalia.sdk.exception.JalsaLiaException;

public class PurchaseBaseService {
	/**
	 * json数据
	 */
	protected String jsonData;
	
	/**
	 * 验证信息有效性
	 * 
	 * @param jsonData
	 * @throws JalsaLiaException
	 */
	public boolean validateMessage(String jsonData) throws JalsaLiaException {
		// Null, empty, empty JSON object or array, and login or stock codes give false.
		// NOT_FOR_SALE throws NotForSaleException. A second group of cart, coupon, parameter,
		// server, user and timestamp codes also gives false. Any text containing "<head>" after
		// its first character gives false as well, since indexOf must be above 0. Everything else
		// gives true.
		if (jsonData == null 
				|| "".equals(jsonData)
				|| jsonData.equals("{}")
				|| jsonData.equals("[]") 
				|| "ERROR_LOGIN_ID".equals(jsonData)
				|| "PASSWORD NOT MATCH".equals(jsonData)
				|| "LOGIN_FAILED".equals(jsonData)
				|| "NO_DATA".equals(jsonData) 
				|| "NO_GOODS".equals(jsonData)
				|| "NO_SIZE".equals(jsonData) 
				|| "NO_STOCK".equals(jsonData)) {
			return false;
		} else if ("NOT_FOR_SALE".equals(jsonData)) {
			throw new NotForSaleException();
		} else if ("CART_NO_GOODS".equals(jsonData)// 空购物车
				|| "FAVOURABLE_ERROR".equals(jsonData)// 优惠条件不足
				|| "OUT_OF_BOUND".equals(jsonData)// 无可用优惠券
				|| "参数错误".equals(jsonData)
				|| "REQUIRE_PARAMETER_MISS".equals(jsonData) // 参数不准
				|| "SERVER_ERROR".equals(jsonData)
				|| "SERVICE ERROR".equals(jsonData)
				|| "USER_EXISTS".equals(jsonData)
				|| "USER NOT EXISTS".equals(jsonData)
				|| "NO_DATA".equals(jsonData) // 无购物车
				|| jsonData.indexOf("<head>") > 0 // vip网站出错
				|| "TIMESTAMP_OUT_OF_RANGE".equals(jsonData)
				|| "TIMESTAMP_TIMEOUT".equals(jsonData)
				|| "USER_NOT_FOUND".equals(jsonData)) {
			return false;
		} else {
			return true;
		}
	}
	
	protected String getJsonData() {
		return jsonData;
	}
    protected void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
