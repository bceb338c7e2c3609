/*
 * Holds one category as an int id, a name and an int on_sell_num, and is Serializable so it can be
 * passed whole. Both ints read 0 when never set, which a caller can't tell apart from a real zero.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.io.Serializable;

/**
 * Catergory data, its fields named as the server's JSON keys.
 */
public class CatergoryModel implements Serializable {
	private int category_id;
	private String category_name;
	private int on_sell_num;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getOn_sell_num() {
		return on_sell_num;
	}

	public void setOn_sell_num(int on_sell_num) {
		this.on_sell_num = on_sell_num;
	}
}
