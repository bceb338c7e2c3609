package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Goods list data data, its fields named as the server's JSON keys.
 */
public class GoodsListData implements Serializable {
	public String brands;
	public String products;
}
