package com.ralvevo.jalsalia.manage.model.club;

import java.io.Serializable;

/**
 * Fields are public and also have getters and setters, so both paths read and write the same
 * state.
 */
public class ProductsResult implements Serializable {

	/**
	 * Changing this id makes instances serialized under id 2 fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	public String agio;
	public String market_price;
	public String small_image;
	public String jalsalia_price;
	public String product_name;
	public int product_id;
	public int brand_id;
	/**
	 * sale_out is an int here but a String in PurchaseDetailResult and PurchaseResult.
	 */
	public int sale_out;
	/**
	 * @return the product_id
	 */
	public int getProduct_id() {
		return product_id;
	}
	/**
	 * @param product_id the product_id to set
	 */
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	/**
	 * @return the brand_id
	 */
	public int getBrand_id() {
		return brand_id;
	}
	/**
	 * @param brand_id the brand_id to set
	 */
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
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
	 * @return the agio
	 */
	public String getAgio() {
		return agio;
	}
	/**
	 * @param agio the agio to set
	 */
	public void setAgio(String agio) {
		this.agio = agio;
	}
	/**
	 * @return the small_image
	 */
	public String getSmall_image() {
		return small_image;
	}
	/**
	 * @param small_image the small_image to set
	 */
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	/**
	 * @return the sale_out
	 */
	public int getSale_out() {
		return sale_out;
	}
	/**
	 * @param sale_out the sale_out to set
	 */
	public void setSale_out(int sale_out) {
		this.sale_out = sale_out;
	}

	
	
}
