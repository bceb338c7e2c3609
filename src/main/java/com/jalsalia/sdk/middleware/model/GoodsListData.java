package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class GoodsListData implements Serializable {
	public String brands;
	public String products;
}
