package com.jalsalia.sdk.middleware.model.purchase;

import com.jalsalia.sdk.middleware.model.BaseResult;

public class CartResult extends BaseResult {
	private String jalsalia_price;
	private String num;
	private String product_name;
	private String sku_name;

	public String getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}
}
