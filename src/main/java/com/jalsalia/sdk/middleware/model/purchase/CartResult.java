/*
 * Represents one cart line (product, SKU, size, quantity, prices, image and the time it was added)
 * and makes it Parcelable so it can be bundled. writeToParcel and CREATOR must stay in step,
 * because a Parcel is read back by position, not by name.
 */
package com.jalsalia.sdk.middleware.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsalia.sdk.middleware.model.BaseResult;

/**
 * The cart response, its fields named as the server's JSON keys.
 */
public class CartResult extends BaseResult implements Parcelable {
	/**
	 * add_time is a long and goes through writeLong and readLong. Every other field is a String,
	 * including num and the prices.
	 */
	private long add_time;
	private String cart_id;
	private String jalsalia_price;
	private String market_price;
	private String num;
	private String product_id;
	private String product_name;
	private String size;
	private String sku_id;
	private String sku_name;
	private String small_image;

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getJalsalia_price() {
		return jalsalia_price;
	}

	public void setJalsalia_price(String jalsalia_price) {
		this.jalsalia_price = jalsalia_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getSku_name() {
		return sku_name;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	// The cart lines travel to the payment screen in an Intent ("BagList").
	@Override
	public int describeContents() {
		// Returning 0 says the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the eleven fields declared in this class are written, so anything inherited from
		// BaseResult does not cross the Parcel. The flags are ignored.
		out.writeLong(add_time);
		out.writeString(cart_id);
		out.writeString(jalsalia_price);
		out.writeString(market_price);
		out.writeString(num);
		out.writeString(product_id);
		out.writeString(product_name);
		out.writeString(size);
		out.writeString(sku_id);
		out.writeString(sku_name);
		out.writeString(small_image);
	}

	public static final Parcelable.Creator<CartResult> CREATOR = new Parcelable.Creator<CartResult>() {
		@Override
		public CartResult createFromParcel(Parcel in) {
			// Reads the values back in exactly the write order: add_time first, then the ten
			// strings. Inserting or reordering a field on one side only would shift every later
			// value into the wrong field.
			CartResult r = new CartResult();
			r.add_time = in.readLong();
			r.cart_id = in.readString();
			r.jalsalia_price = in.readString();
			r.market_price = in.readString();
			r.num = in.readString();
			r.product_id = in.readString();
			r.product_name = in.readString();
			r.size = in.readString();
			r.sku_id = in.readString();
			r.sku_name = in.readString();
			r.small_image = in.readString();
			return r;
		}

		@Override
		public CartResult[] newArray(int size) {
			// Parcelable.Creator requires this so the framework can build typed arrays; every slot
			// starts out null.
			return new CartResult[size];
		}
	};
}
