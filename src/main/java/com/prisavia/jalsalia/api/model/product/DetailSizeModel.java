package com.prisavia.jalsalia.api.model.product;

/**
 * One size (sku) of a colour: its id, name, stock, prices, points and whether the user keeps it
 * as a favourite.
 */
public class DetailSizeModel {

	public String jalsalia_price;
	public String market_price;
	public String agio;
	public String point;

	private String id;
	private String size;
	private String stock;
	private boolean is_fav;

	public String getId() {
		return id;
	}

	public String getSize() {
		return size;
	}

	public String getStock() {
		return stock;
	}

	public boolean getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(boolean is_fav) {
		this.is_fav = is_fav;
	}
}
