package com.ralvevo.jalsalia.manage.model.purchase;

import java.io.Serializable;

/**
 * Fields are private and reached only through the getters and setters below.
 */
public class ProductSkuResult implements Serializable{
	
	/**
	 * Changing this id makes instances serialized under id 31 fail to deserialize.
	 */
	private static final long serialVersionUID = 31L;

	private int product_id;
	private int sku_id;
	private int brand_id;
	private String sku_name;
	/**
	 * leavings is an int, unlike the String sale_out counts in the purchase models.
	 */
	private int leavings;
	private int sequence;//排序
	private int sku_scope_num_min;//最小购买量
	private int sku_scope_num_max;//最大购买量

	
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
	 * @return the sku_id
	 */
	public int getSku_id() {
		return sku_id;
	}
	/**
	 * @param sku_id the sku_id to set
	 */
	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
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
	 * @return the sku_name
	 */
	public String getSku_name() {
		return sku_name;
	}
	/**
	 * @param sku_name the sku_name to set
	 */
	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}
	/**
	 * @return the leavings
	 */
	public int getLeavings() {
		return leavings;
	}
	/**
	 * @param leavings the leavings to set
	 */
	public void setLeavings(int leavings) {
		this.leavings = leavings;
	}
	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}
	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	/**
	 * @return the sku_scope_num_min
	 */
	public int getSku_scope_num_min() {
		return sku_scope_num_min;
	}
	/**
	 * @param sku_scope_num_min the sku_scope_num_min to set
	 */
	public void setSku_scope_num_min(int sku_scope_num_min) {
		this.sku_scope_num_min = sku_scope_num_min;
	}
	/**
	 * @return the sku_scope_num_max
	 */
	public int getSku_scope_num_max() {
		return sku_scope_num_max;
	}
	/**
	 * @param sku_scope_num_max the sku_scope_num_max to set
	 */
	public void setSku_scope_num_max(int sku_scope_num_max) {
		this.sku_scope_num_max = sku_scope_num_max;
	}
	

}
