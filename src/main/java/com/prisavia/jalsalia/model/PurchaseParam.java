/*
 * Holds the fields of one purchase request, and each field goes out under its own name.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the purchase request; each field goes out under its own name.
 */
public class PurchaseParam extends BaseParam {
	/**
	 * Unset int fields stay 0, and order_type stays null until it is set.
	 */
	private int cat_id;
	private String order_type;
	/**
	 * page and page_size are sent exactly as set, and no range is checked here.
	 */
	private int page;
	private int page_size;
	private int sort;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
