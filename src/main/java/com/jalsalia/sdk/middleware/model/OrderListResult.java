/*
 * Holds one order as listed, with every value a String except can_merge, and converts itself into
 * an OrderResult through cloneToOrderResult.
 */
package com.jalsalia.sdk.middleware.model;

public class OrderListResult {
	private String amount; //总金额
	private String sn; //订单Id
	private String small_image;
	private String status_name; //订单状态
	private String status; //订单状态
	private String goods_id;
	private String pay_status;
	private String pay_status_name;
	private String date;
	private String channel;
	/**
	 * Copied unchanged into the OrderResult by cloneToOrderResult.
	 */
	private int can_merge;


	/**
	 * Builds a new OrderResult, parsing status and pay_status as ints and amount as a double; for
	 * example, status "3", pay_status "1" and amount "12.50" become 3, 1 and 12.5. A null or
	 * non-numeric status, pay_status or amount throws a runtime exception, so call this only after
	 * those three hold numeric text.
	 */
	public OrderResult cloneToOrderResult() {
		OrderResult result = new OrderResult();
		result.setOrder_sn(sn);
		result.setChannel(channel);
		// The single date value fills both transport_day and add_time.
		result.setTransport_day(date);
		result.setAdd_time(date);
		result.setOrder_status(Integer.parseInt(status));
		result.setOrder_status_name(status_name);
		result.setPay_type(Integer.parseInt(pay_status));
		result.setPay_type_name(pay_status_name);
		result.setImage(small_image);
		result.setMoney(Double.parseDouble(amount));
		result.setCan_merge(can_merge);
		return result;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setPay_status_name(String pay_status_name) {
		this.pay_status_name = pay_status_name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getAmount() {
		return amount;
	}

	public String getSn() {
		return sn;
	}

	public String getSmall_image() {
		return small_image;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getStatus() {
		return status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getPay_status_name() {
		return pay_status_name;
	}

	public String getDate() {
		return date;
	}

	public String getChannel() {
		return channel;
	}

	public String getPay_status() {
		return pay_status;
	}
}
