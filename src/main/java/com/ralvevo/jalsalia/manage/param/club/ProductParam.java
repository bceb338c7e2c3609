/*
 * Request parameters carrying a product id and a warehouse code. The warehouse starts at a fixed
 * default value, and getWarehouse overrides the base class to return this field.
 */
package com.ralvevo.jalsalia.manage.param.club;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * 品牌团购的详情参数
 * 
 *
 */
public class ProductParam extends BaseParam{

	public int product_id;
	
	// 仓库
	public String warehouse="VIP_HH";
	@Override
	public String getWarehouse() {
		return warehouse;
	}
	
	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	
}
