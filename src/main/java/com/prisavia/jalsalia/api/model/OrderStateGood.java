package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * Goods of paid orders (order/stat_good): the result carries a list of these in data, one per
 * goods item.
 */
public class OrderStateGood extends BaseResult<List<OrderStateGood>> {

	private String goodId;
	private String goodName;
	private String vBrandId;
	private String vBrandName;
	private String goodVipPrice;
	private String goodTotalPrice;

	public String getGoodId() {
		return goodId;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getVBrandId() {
		return vBrandId;
	}

	public String getVBrandName() {
		return vBrandName;
	}

	public String getGoodVipPrice() {
		return goodVipPrice;
	}

	public String getGoodTotalPrice() {
		return goodTotalPrice;
	}
}
