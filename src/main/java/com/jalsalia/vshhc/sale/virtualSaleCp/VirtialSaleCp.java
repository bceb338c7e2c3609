/*
 * Public-field record of brand names and ids, sizeId, productId, price, payTotal and related
 * values, all strings; only the first two start non-null.
 */
package com.jalsalia.vshhc.sale.virtualSaleCp;

public class VirtialSaleCp {
	public String yijifenleimingcheng			= "";
	public String sanjifenleimingcheng			= "";
	public String liebiaomingcheng; // 列表名称
	public String virtualBrandName; // 品牌名称
	public String virtualBrandId;

	public String realBrandName; // 真实品牌名称
	public String realBrandId; // 真实品牌id

	public String sizeId;
	public String productId;
	public String price;
	public String payTotal;
	public String leixing_id;
	public String shouyelaiyuan;
}
