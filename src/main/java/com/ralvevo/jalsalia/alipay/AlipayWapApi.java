package com.ralvevo.jalsalia.alipay;

import com.ralvevo.jalsalia.common.Constants;

/**
 * 网页支付请求: the pay site's address for the given orders, pay type and operation.
 */
public class AlipayWapApi {

	private String orders;
	private String paytype;
	private String operate;

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getRequest() {
		return Constants.ALIPAY_WAP_SITE + "orders=" + orders + "&paytype=" + paytype + "&operate=" + operate;
	}
}
