/*
 * Holds favourites in three separate lists of FavorItemEntity, each read and written through its
 * own getter and setter. The setters store the caller's list reference as given and the getters
 * return that same reference, so later changes by either side are seen by both. A list stays null
 * until its setter is called.
 */
package com.prisavia.jalsalia.api.model;

import java.util.List;

public class FavorListEntity {
	/**
	 * 即将开卖
	 */
	private List<FavorItemEntity> future;
	/**
	 * 正在售卖
	 */
	private List<FavorItemEntity> onSale;

	/**
	 * Third group, with no comment of its own; it is stored and read the same way as future and
	 * onSale.
	 */
	private List<FavorItemEntity> unSale;

	public void setFuture(List<FavorItemEntity> future) {
		this.future = future;
	}

	public void setOnSale(List<FavorItemEntity> onSale) {
		this.onSale = onSale;
	}

	public void setUnSale(List<FavorItemEntity> unSale) {
		this.unSale = unSale;
	}

	public List<FavorItemEntity> getFuture() {
		return future;
	}

	public List<FavorItemEntity> getOnSale() {
		return onSale;
	}

	public List<FavorItemEntity> getUnSale() {
		return unSale;
	}

	/**
	 * One favourite item. It holds only fields, each with a setter and a getter that store and
	 * return the value with no checks, so calls can come in any order. Numeric and boolean fields
	 * read 0 or false until they are set.
	 */
	public static class FavorItemEntity {

		/**
		 * Prices are ints, while discount is a double and agio a string, so any arithmetic mixing
		 * them needs explicit conversion.
		 */
		private int marketPrice;
		private String goodName;
		private String warehouse;
		private String brandName;
		/**
		 * Typed Object like sellingTimeFrom, so whatever value is set is stored as-is, and the
		 * getter result must be checked or cast before use.
		 */
		private Object sellingTimeTo;
		private int goodsId;
		private String pcShowFrom;
		private String agio;
		private String c3ShowFrom;
		private String c3ShowTo;
		/**
		 * Unlike mobileShowTo, this is typed Object, so callers cannot read it as a string without
		 * a cast.
		 */
		private Object mobileShowFrom;
		private String mobileShowTo;
		private String mobileShowMode;
		private int brandId;
		private String pcShowMode;
		/**
		 * Read and written only through setIsOnShelg and isIsOnShelg, which keep the field's exact
		 * spelling.
		 */
		private boolean isOnShelg;
		private int leaving;
		private String pcShowTo;
		private Object sellingTimeFrom;
		private String channel;
		/**
		 * Its getter is isIsWarmUp, following the same doubled-prefix pattern as isIsOnShelg.
		 */
		private boolean isWarmUp;
		private int vipPrice;
		private String imgOre;
		private String sizeName;
		private double discount;
		private String imageUrl;
		private int sizeId;

		public void setWarehouse(String warehouse) {
			this.warehouse = warehouse;
		}

		public void setLeaving(int leaving) {
			this.leaving = leaving;
		}

		public void setDiscount(double discount) {
			this.discount = discount;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public void setAgio(String agio) {
			this.agio = agio;
		}

		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public void setGoodName(String goodName) {
			this.goodName = goodName;
		}

		public void setIsOnShelg(boolean isOnShelg) {
			this.isOnShelg = isOnShelg;
		}

		public void setVipPrice(int vipPrice) {
			this.vipPrice = vipPrice;
		}

		public void setMarketPrice(int marketPrice) {
			this.marketPrice = marketPrice;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSellingTimeFrom(Object sellingTimeFrom) {
			this.sellingTimeFrom = sellingTimeFrom;
		}

		public void setSellingTimeTo(Object sellingTimeTo) {
			this.sellingTimeTo = sellingTimeTo;
		}

		public void setPcShowFrom(String pcShowFrom) {
			this.pcShowFrom = pcShowFrom;
		}

		public void setPcShowTo(String pcShowTo) {
			this.pcShowTo = pcShowTo;
		}

		public void setC3ShowFrom(String c3ShowFrom) {
			this.c3ShowFrom = c3ShowFrom;
		}

		public void setC3ShowTo(String c3ShowTo) {
			this.c3ShowTo = c3ShowTo;
		}

		public void setSizeId(int sizeId) {
			this.sizeId = sizeId;
		}

		public void setSizeName(String sizeName) {
			this.sizeName = sizeName;
		}

		public void setMobileShowMode(String mobileShowMode) {
			this.mobileShowMode = mobileShowMode;
		}

		public void setMobileShowTo(String mobileShowTo) {
			this.mobileShowTo = mobileShowTo;
		}

		public void setMobileShowFrom(Object mobileShowFrom) {
			this.mobileShowFrom = mobileShowFrom;
		}

		public void setPcShowMode(String pcShowMode) {
			this.pcShowMode = pcShowMode;
		}

		public void setImgOre(String imgOre) {
			this.imgOre = imgOre;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public void setBrandId(int brandId) {
			this.brandId = brandId;
		}

		public void setIsWarmUp(boolean isWarmUp) {
			this.isWarmUp = isWarmUp;
		}

		public String getWarehouse() {
			return warehouse;
		}

		public int getLeaving() {
			return leaving;
		}

		public double getDiscount() {
			return discount;
		}

		public String getChannel() {
			return channel;
		}

		public String getAgio() {
			return agio;
		}

		public int getGoodsId() {
			return goodsId;
		}

		public String getGoodName() {
			return goodName;
		}

		public boolean isIsOnShelg() {
			return isOnShelg;
		}

		public int getVipPrice() {
			return vipPrice;
		}

		public int getMarketPrice() {
			return marketPrice;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Object getSellingTimeFrom() {
			return sellingTimeFrom;
		}

		public Object getSellingTimeTo() {
			return sellingTimeTo;
		}

		public String getPcShowFrom() {
			return pcShowFrom;
		}

		public String getPcShowTo() {
			return pcShowTo;
		}

		public String getC3ShowFrom() {
			return c3ShowFrom;
		}

		public String getC3ShowTo() {
			return c3ShowTo;
		}

		public int getSizeId() {
			return sizeId;
		}

		public String getSizeName() {
			return sizeName;
		}

		public String getMobileShowMode() {
			return mobileShowMode;
		}

		public String getMobileShowTo() {
			return mobileShowTo;
		}

		public Object getMobileShowFrom() {
			return mobileShowFrom;
		}

		public String getPcShowMode() {
			return pcShowMode;
		}

		public String getImgOre() {
			return imgOre;
		}

		public String getBrandName() {
			return brandName;
		}

		public int getBrandId() {
			return brandId;
		}

		public boolean isIsWarmUp() {
			return isWarmUp;
		}
	}

}
