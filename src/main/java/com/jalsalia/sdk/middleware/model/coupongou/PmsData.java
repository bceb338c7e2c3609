/*
 * Holds a type id, a price string, a tips text and a list of item strings. The price is not parsed
 * here, and the list getter and setter pass the caller's ArrayList through by reference, with no
 * copy.
 */
package com.jalsalia.sdk.middleware.model.coupongou;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pms data data, its fields named as the server's JSON keys.
 */
public class PmsData implements Serializable {
	private ArrayList<String> items;
	private String price;
	private String tips;
	private String type_id;

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getType_id() {
		return type_id;
	}
}
