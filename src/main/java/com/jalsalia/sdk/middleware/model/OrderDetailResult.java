package com.jalsalia.sdk.middleware.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The order detail response: an order with all of OrderResult's fields, its goods, the return
 * applications already made and the address to send returned goods to.
 */
public class OrderDetailResult extends OrderResult {

	private List<Goods_listEntity> goods_list;
	private List<ReturnApply> return_apply;
	public ReturnAddress return_address;
	public List<ReturnRoadType> back_road;
	public int is_active_order;

	public List<Goods_listEntity> getGoods_list() {
		return goods_list;
	}

	public List<ReturnApply> getReturn_apply() {
		return return_apply;
	}

	/**
	 * A plain OrderResult with the same values, for the screens that take one; its
	 * orderDetailResult is this detail, so the goods, return applications and return address stay
	 * at hand.
	 */
	public OrderResult cloneToOrderResult() {
		Gson gson = new Gson();
		OrderResult result = gson.fromJson(gson.toJson(this), OrderResult.class);
		if (result != null) {
			result.orderDetailResult = this;
		}
		return result;
	}

	/**
	 * The order as the return screen takes it: its number, times, payment, return address and
	 * ways back, and one return row per good. It can be returned when it has goods.
	 */
	public ReturnGoodResult cloneToReturnGoodResult() {
		ReturnGoodResult result = new ReturnGoodResult();
		result.order_sn = getOrder_sn();
		result.add_time = getAdd_time();
		result.pay_type = String.valueOf(getPay_type());
		result.pay_type_name = getPay_type_name();
		result.surplus = getSurplus();
		result.order_status = String.valueOf(getOrder_status());
		result.order_return_add = return_address != null ? return_address.getAddress() : null;
		result.back_road = back_road;
		result.is_active_order = is_active_order;
		List<ReturnGoodList> goods = new ArrayList<ReturnGoodList>();
		if (goods_list != null) {
			for (Goods_listEntity item : goods_list) {
				if (item == null) {
					continue;
				}
				ReturnGoodList row = new ReturnGoodList();
				row.setGoods_id(item.getGoods_id());
				row.setName(item.getName());
				row.setBrand_name(item.getBrand_name());
				row.setPrice(item.getPrice());
				row.setSize_id(item.getSize_id());
				row.setSize_name(item.getSize_name());
				row.setSmall_image(item.getSmall_image());
				row.setAmount(item.getPiece());
				row.setReason(item.reason);
				goods.add(row);
			}
		}
		result.goods = goods;
		result.isCanReturn = !goods.isEmpty();
		return result;
	}

	/** One good of the order: how many pieces of which size, and the reasons it may be returned for. */
	public static class Goods_listEntity implements Serializable {
		private String goods_id;
		private String name;
		private String brand_name;
		private String price;
		private String size_id;
		private String size_name;
		private String small_image;
		private String piece;
		private List<ReturnReason> reason;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getSize_id() {
			return size_id;
		}

		public void setSize_id(String size_id) {
			this.size_id = size_id;
		}

		public String getSize_name() {
			return size_name;
		}

		public void setSize_name(String size_name) {
			this.size_name = size_name;
		}

		public String getSmall_image() {
			return small_image;
		}

		public void setSmall_image(String small_image) {
			this.small_image = small_image;
		}

		public String getPiece() {
			return piece;
		}
	}

	/** One return application: the money and wallet balance refunded, and the goods sent back. */
	public static class ReturnApply implements Serializable {
		private double return_money;
		private double return_surplus;
		private double goods_money;
		private double return_carriage;
		private List<ReturnGoods> return_goods;

		public double getReturn_money() {
			return return_money;
		}

		public double getReturn_surplus() {
			return return_surplus;
		}

		public double getGoods_money() {
			return goods_money;
		}

		public double getReturn_carriage() {
			return return_carriage;
		}

		public void setReturn_carriage(double return_carriage) {
			this.return_carriage = return_carriage;
		}

		public List<ReturnGoods> getReturn_goods() {
			return return_goods != null ? return_goods : new ArrayList<ReturnGoods>();
		}
	}

	/** One good of a return application. */
	public static class ReturnGoods implements Serializable {
		private String goods_id;
		private String size_id;
		private String price;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getSize_id() {
			return size_id;
		}

		public void setSize_id(String size_id) {
			this.size_id = size_id;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	/** Where returned goods go: a structured address, or the vendor's address as lines of text. */
	public static class ReturnAddress implements Serializable {
		private OrderReturnAdd address;
		private String vendor_address;

		public OrderReturnAdd getAddress() {
			return address;
		}

		public void setAddress(OrderReturnAdd address) {
			this.address = address;
		}

		public String getVendor_address() {
			return vendor_address;
		}
	}
}
