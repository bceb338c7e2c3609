package com.ralvevo.jalsalia.manage.model;

import java.io.Serializable;

/**
 * Multi supplier cart data, its fields named as the server's JSON keys.
 */
public class MultiSupplierCart implements Serializable {
	private int expire;
	private int sku_count;

	public int getExpire() {
		return expire;
	}

	public int getSku_count() {
		return sku_count;
	}
}
