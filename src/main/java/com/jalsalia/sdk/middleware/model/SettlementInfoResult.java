/*
 * Describes one cart group at checkout: owner, warehouse, freight area, invoice state, item and
 * sku counts, weight, supplier data, timeout and a nested amounts object. All fields are public,
 * and many numeric-looking values are strings.
 */
package com.jalsalia.sdk.middleware.model;

public class SettlementInfoResult {
	public String id;
	public String user_id;	    // (订单所属者)
	public String warehouse;
	public String area_freight_id;
	public String add_type;
	public String has_invoice;//发票状态，有/无
	public String add_time;
	public String expire_time;
	public String sale_style;
	/**
	 * count totals items while sku_count counts distinct skus, so two of one sku and one of
	 * another give count 3 and sku_count 2.
	 */
	public int count;//商品总数
	public int count_limit;
	public int sku_count;//不同sku数目
	public double weight;
	public CartInfoAmount amounts;
	public String   supplier_id;                              //供应商id
    public int         jit_type;                           //是否是JIT品牌商，是则显示闪电速发
    public String   supplier_name;                      //供应名
    public double    supplier_shipping_fee;           //供应链每场品牌免费邮金额限制(元)
    public String                              pre_name;//是否是定金预售(仅供版本兼容使用)
	public int         lifetime;                           //快速购物车超时时间
	
	/**
	 * As a non-static inner class it needs an enclosing SettlementInfoResult to be created;
	 * surplus is an int here, unlike the double in SettlementResult.
	 */
	public class CartInfoAmount{
		public double couponTotal;
		public double activeFavTotal;
		public double activeCouponTotal;
		public double marketTotal;
		public double paymentFav;
		public int surplus;
		public double orderTotal;
		public double weight;
		public double shippingFee;
		public double goodsTotal;
		public double payTotal;
	}

}
