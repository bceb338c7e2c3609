/*
 * Holds three lists of favourite items, grouped as the field comments describe, and exposes each
 * through a getter only. Each field starts null and has no setter, so its getter returns null
 * until the field is assigned outside this class's methods.
 */
package com.jalsalia.sdk.middleware.newmodel;

import com.jalsalia.sdk.middleware.model.BaseResult;

import java.util.ArrayList;

public class NewFavorsResult {
	ArrayList<NewFavoirsItem> un_sale; // 已经结束的
	ArrayList<NewFavoirsItem> future; // 未开始的
	ArrayList<NewFavoirsItem> on_sale; // 正在销售的

	public ArrayList<NewFavoirsItem> getUn_sale() {
		return un_sale;
	}

	public ArrayList<NewFavoirsItem> getFuture() {
		return future;
	}

	public ArrayList<NewFavoirsItem> getOn_sale() {
		return on_sale;
	}

	/**
	 * This is a non-static inner class, so each item keeps a reference to an enclosing
	 * NewFavorsResult and can only be created through one. All its fields are private and have
	 * getters only, so their values must come from outside its own methods.
	 */
	public class NewFavoirsItem extends BaseResult {
		private String warehouse;
		private double discount;
		private String agio;
		private String channel;
		private int goods_id;
		private String goods_name;
		private int brand_id;
		private String brand_name;
		private boolean on_shelf;
		/**
		 * Prices are held as ints, while discount is a double and agio is a separate string. This
		 * class does no conversion between them and no check that they agree.
		 */
		private int vip_price;
		private int market_price;
		private String image_url;
		/**
		 * The selling and show window fields are raw strings. Nothing here parses them or checks
		 * that a from value comes before its to value.
		 */
		private String selling_time_from;
		private String selling_time_to;
		private String pc_show_from;
		private String pc_show_to;
		private String mobile_show_from;
		private String mobile_show_to;
		private String c3_show_from;
		private String c3_show_to;
		/**
		 * size_id is a long, unlike the int ids above, so it can hold values outside the int
		 * range.
		 */
		private long size_id;
		private String size_name;
		private int leaving;
		private boolean is_warm_up;
		private String mobile_show_mode;
		private String pc_show_mode;
		private String img_pre;

		public String getWarehouse() {
			return warehouse;
		}

		public int getLeaving() {
			return leaving;
		}

		public double getDiscount() {
			return discount;
		}

		public String getAgio() {
			return agio;
		}

		public String getChannel() {
			return channel;
		}

		public int getGoods_id() {
			return goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public int getBrand_id() {
			return brand_id;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public boolean isOn_shelf() {
			return on_shelf;
		}

		public int getVip_price() {
			return vip_price;
		}

		public int getMarket_price() {
			return market_price;
		}

		public String getImage_url() {
			return image_url;
		}

		public String getSelling_time_from() {
			return selling_time_from;
		}

		public String getSelling_time_to() {
			return selling_time_to;
		}

		public String getPc_show_from() {
			return pc_show_from;
		}

		public String getPc_show_to() {
			return pc_show_to;
		}

		public String getMobile_show_from() {
			return mobile_show_from;
		}

		public String getMobile_show_to() {
			return mobile_show_to;
		}

		public String getC3_show_from() {
			return c3_show_from;
		}

		public String getC3_show_to() {
			return c3_show_to;
		}

		public long getSize_id() {
			return size_id;
		}

		public String getSize_name() {
			return size_name;
		}

		public boolean isIs_warm_up() {
			return is_warm_up;
		}

		public String getMobile_show_mode() {
			return mobile_show_mode;
		}

		public String getPc_show_mode() {
			return pc_show_mode;
		}

		public String getImg_pre() {
			return img_pre;
		}

	}
}
