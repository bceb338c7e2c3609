package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.VipProductResult;

import java.util.ArrayList;

/**
 * The product grid of a search (BrandSaleGridViewAdapter) under the names the search screen uses.
 */
public class ProductGridAdapter extends BrandSaleGridViewAdapter {

	public ProductGridAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList<VipProductResult> data) {
		addAllDataList(data);
	}

	public void release() {
		destory();
	}
}
