/*
 * Models the reply to an order submission: a code, a message and a string-keyed map of
 * SubmitDetail entries. Each SubmitDetail links an Info, which carries Amount totals and the
 * address, with an order number, a delivery time and a map of CartDetail lines that each hold a
 * ProductInfo. Every nested type is a non-static inner class implementing Serializable, so
 * serializing one also writes its enclosing SubmitOrderResult instance.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * No serialVersionUID is declared here or in the inner classes, so each id is computed from the
 * class shape and shifts when fields change.
 */
public class SubmitOrderResult implements Serializable{
	
	public int code;
	public String msg;
	
	public HashMap<String,SubmitDetail> data;
	
	public class SubmitDetail implements Serializable{
		public Info info;
		public String order_sn;
		public HashMap<String,CartDetail> list;
		public String delivery_time;
	}
	
	public class Info implements Serializable{
		/**
		 * Unlike SettlementInfoResult, times here are longs and add_type, has_invoice and
		 * sale_style are ints.
		 */
		public long add_time;
		public int add_type;
		public int area_freight_id;
		public String bank_id;
		public String id;
		public double supplier_shipping_fee;
		public Amount amounts;
		public int count;
		public int count_limit;
		public long expire_time;
		public boolean has_goods_left;
		public int has_invoice;
		public boolean is_haitao_order;
		public int jit_type;
		public long lifetime;
		public int order_type;
		public int pay_id;
		public int pay_type;
		public int pay_type_id;
		public String pre_name;
		public int sale_style;
		public int sku_count;
		public int status;
		public String standBy;
		public String supplier_id;
		public String supplier_name;
		public int transport_day;
		public int transport_time;
		public int use_purse;
		public String user_id;
		public String warehouse;
		public double weight;
		public String vip_awh;
		public AddressResult   address_info;                               //收货人信息
		
	}
	
	public class Amount implements Serializable{
		public double couponTotal;
		public double activeFavTotal;
		public double activeCouponTotal;
		public double marketTotal;
		public double orderTotal;
		public double weight;
		public double shippingFee;
		public double goodsTotal;
		public double payTotal;
		public double activeShippingFee;
	}
	
	public class CartDetail implements Serializable{
		public String id;
		public String user_id;
		public String add_type;
		public String add_time;
		public ProductInfo address_info;
		public String cart_id;
		public String channel;
		/**
		 * num is a string, so any quantity arithmetic needs parsing first.
		 */
		public String num;
		public String brand_id;
		public int is_gift;
		public String product_id;
		public String warehouse;
		public String size;
		public String gang_ao_tai;
		public String brand_gang_ao_tai;
		public String miaosha;
		public double weight;
		public String areaFreightId;
		public String invoice_status;
		public String suite_id;
	}
	
	
	
	public class ProductInfo implements Serializable{
		public String gang_ao_tai;
		public String brand_id;
		public String brand_name;
		public String cat_id;
		public String is_bundle;
		public String attr_34;
		public String flash_purchase; // n 普通商品，y闪购商品，则不显示货到付款
		public String size_id;
		public String size_name;
		public String market_price;
		public String jalsalia_price;
		public String name;
		public String image;
		public String small_image;
		public String color;
		public String id;
		public String sale_style;
		public String miaosha;
		/**
		 * The purchase limits are strings as well, so a limit check must parse them before
		 * comparing.
		 */
		public String buy_num_min;
		public String buy_num_max;
		public String standard;
		public String air_forbit;
		public int is_effect;//0生效中 1已失效
		public String leavings;
		public String has_invoice;
		public boolean is_online;
		public String ver_id;
		public String warehouse;
		public double weight;
		public int jit_type;
		/**
		 * These mirror the supplier fields in Info, so each product line carries its own supplier
		 * and free-shipping limit.
		 */
		public String pre_name;
        public String supplier_id;
	    public String supplier_name;
	    public double supplier_shipping_fee;
	    //state：字段用来做合并提交订单后判断当前订单的详情是否是支付失败的
	    public String state;
	    public String sn;
	}
}
