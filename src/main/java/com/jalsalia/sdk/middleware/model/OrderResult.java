/*
 * Holds one order as the server sends it, from buyer, address and delivery to payment, status,
 * products and return data. Gson maps each JSON key onto the field of the same name.
 * OrderDetailResult.cloneToOrderResult relies on this: it writes a detail to JSON and reads it
 * back as this class, so renaming a field drops its value in that copy. OrderDetailResult extends
 * this class and reads its order number, times, payment and status when it builds a
 * ReturnGoodResult.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The order response, its fields named as the server's JSON keys.
 */
public class OrderResult extends BaseResult {
	/**
	 * cloneToOrderResult sets this to the detail the copy came from, so screens given this plain
	 * order can still reach its goods and return data.
	 */
	public OrderDetailResult orderDetailResult;
	public OrderOverViewResult overview;
	private String add_time;
	private String address;
	private String area_id;
	private String area_name;
	/**
	 * Read through getByer, its only accessor; it has no setter.
	 */
	private String buyer;
	private int can_merge;
	private int can_pos;
	/**
	 * Amounts are of mixed types: carriage, favourable_money and money are doubles, while
	 * ex_fav_money and surplus are strings.
	 */
	private double carriage;
	private String channel;
	private String delivery_time;
	private String ex_fav_money;
	private String expected_delivery;
	private double favourable_money;
	private String id_number;
	private String image;
	private String invoice;
	private int is_main;
	private String mobile;
	private double money;
	private String order_sn;
	/**
	 * Status and payment type are ints, and cloneToReturnGoodResult turns each into a string with
	 * String.valueOf; for example, status 3 becomes "3".
	 */
	private int order_status;
	private String order_status_name;
	private int order_type;
	private String order_type_name;
	private int pay_type;
	private String pay_type_name;
	/**
	 * The order's product rows; this stays null when the key is absent, so check it before
	 * iterating.
	 */
	private List<ProductResult> products;
	private ReturnData return_data;
	/**
	 * An int flag kept next to return_data; nothing in this class reads one to decide the other.
	 */
	private int return_data_switch;
	private String special_type;
	/**
	 * No setter; its value comes from parsing and is copied unchanged into
	 * ReturnGoodResult.surplus.
	 */
	private String surplus;
	private String transport_day;
	private String transport_day_name;
	/**
	 * The transport id and number have getters only and are filled from the parsed JSON.
	 */
	private String transport_id;
	private String transport_number;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getByer() {
		return buyer;
	}

	public int getCan_merge() {
		return can_merge;
	}

	public void setCan_merge(int can_merge) {
		this.can_merge = can_merge;
	}

	public int getCan_pos() {
		return can_pos;
	}

	public double getCarriage() {
		return carriage;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public String getEx_fav_money() {
		return ex_fav_money;
	}

	public String getExpected_delivery() {
		return expected_delivery;
	}

	public double getFavourable_money() {
		return favourable_money;
	}

	public String getId_number() {
		return id_number;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public int getIs_main() {
		return is_main;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public String getOrder_status_name() {
		return order_status_name;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public String getOrder_type_name() {
		return order_type_name;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_type_name() {
		return pay_type_name;
	}

	public void setPay_type_name(String pay_type_name) {
		this.pay_type_name = pay_type_name;
	}

	public List<ProductResult> getProducts() {
		return products;
	}

	public void setProducts(List<ProductResult> products) {
		this.products = products;
	}

	public ReturnData getReturn_data() {
		return return_data;
	}

	public void setReturn_data(ReturnData return_data) {
		this.return_data = return_data;
	}

	public int getReturn_data_switch() {
		return return_data_switch;
	}

	public void setReturn_data_switch(int return_data_switch) {
		this.return_data_switch = return_data_switch;
	}

	public String getSpecial_type() {
		return special_type;
	}

	public String getSurplus() {
		return surplus;
	}

	public String getTransport_day() {
		return transport_day;
	}

	public void setTransport_day(String transport_day) {
		this.transport_day = transport_day;
	}

	public String getTransport_day_name() {
		return transport_day_name;
	}

	public String getTransport_id() {
		return transport_id;
	}

	public String getTransport_number() {
		return transport_number;
	}
}
