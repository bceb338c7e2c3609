package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.VipProductResult;

import java.util.ArrayList;

/**
 * The product list of a search (BrandSaleListViewAdapter) for a screen that hears its "add to bag"
 * buttons as an OnAddToBagClickListener.
 */
public class ProductListAdapter extends BrandSaleListViewAdapter {

	public ProductListAdapter(Context context, int layoutId, final OnAddToBagClickListener listener) {
		super(context, layoutId, new ListviewClickListener() {
			@Override
			public void btnItemClick(int position) {
				listener.onAddToBagClick(position);
			}
		});
	}

	public void setData(ArrayList<VipProductResult> data) {
		addAllDataList(data);
	}

	public VipProductResult getProduct(int position) {
		return getProductDataItem(position);
	}

	public void release() {
		destory();
	}
}
