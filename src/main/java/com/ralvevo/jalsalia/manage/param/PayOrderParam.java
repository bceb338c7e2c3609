/*
 * Carries an orders string, an operate code, a payment type, a bank id and a reserved form field
 * for one payment request, all as strings on top of BaseParam.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class PayOrderParam extends BaseParam{
	/**
	 * 分隔的订单号
	 */
	private String orders;
	/**
	 * 操作类型,mpay=手机
	 */
	private String operate;
	/**
	 * 1 为支付宝支付
	 */
	private String pay_type;
	/**
	 * 银行编号（不走网关的支付传空值）
	 */
	private String bank_id;
	/**参数保留字段，在表单提交支持

	 */
	private String reserved;
	/**
	 * None of these accessors checks or trims its input, so an empty bank id or reserved value is
	 * stored exactly as given.
	 */
	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}
	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}
	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	
}
