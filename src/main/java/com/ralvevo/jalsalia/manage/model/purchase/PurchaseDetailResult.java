package com.ralvevo.jalsalia.manage.model.purchase;

import java.io.Serializable;

/**
 * All fields are private; every value, including prices and sale times, is held as a String.
 */
public class PurchaseDetailResult implements Serializable{

	private static final long serialVersionUID = 1L;

	private String little_image;//图片地址
	/**
	 * The getter and setter hand over this same array object, so a caller changing its elements
	 * changes this instance.
	 */
	private String descript_image[];//广告图片地址
	private String descript;
	/**
	 * sale_out is a String here, not the int used in ProductsResult.
	 */
	private String sale_out;//售卖情况
	private String product_name;
	private String jalsalia_price;//特卖价
	private String market_price;
	/**
	 * The sale window bounds are strings and need parsing before any time comparison.
	 */
	private String sell_time_from;//开始售卖时间
	private String sell_time_to;//结束售卖时间
	
	/**
	 * @return the sale_out
	 */
	public String getSale_out() {
		return sale_out;
	}

	/**
	 * @param sale_out the sale_out to set
	 */
	public void setSale_out(String sale_out) {
		this.sale_out = sale_out;
	}

	/**
	 * @return the product_name
	 */
	public String getProduct_name() {
		return product_name;
	}

	/**
	 * @param product_name the product_name to set
	 */
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * @return the jalsalia_price
	 */
	public String getJalsalia_price() {
		return jalsalia_price;
	}

	/**
	 * @param jalsalia_price the jalsalia_price to set
	 */
	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	/**
	 * @return the market_price
	 */
	public String getMarket_price() {
		return market_price;
	}

	/**
	 * @param market_price the market_price to set
	 */
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	/**
	 * @return the sell_time_from
	 */
	public String getSell_time_from() {
		return sell_time_from;
	}

	/**
	 * @param sell_time_from the sell_time_from to set
	 */
	public void setSell_time_from(String sell_time_from) {
		this.sell_time_from = sell_time_from;
	}

	/**
	 * @return the sell_time_to
	 */
	public String getSell_time_to() {
		return sell_time_to;
	}

	/**
	 * @param sell_time_to the sell_time_to to set
	 */
	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	/**
	 * @return the little_image
	 */
	public String getLittle_image() {
		return little_image;
	}

	/**
	 * @param little_image the little_image to set
	 */
	public void setLittle_image(String little_image) {
		this.little_image = little_image;
	}

	/**
	 * @return the descript
	 */
	public String getDescript() {
		return descript;
	}

	/**
	 * @param descript the descript to set
	 */
	public void setDescript(String descript) {
		this.descript = descript;
	}

	/**
	 * @return the descript_image
	 */
	public String[] getDescript_image() {
		return descript_image;
	}

	/**
	 * @param descript_image the descript_image to set
	 */
	public void setDescript_image(String[] descript_image) {
		this.descript_image = descript_image;
	}

}
