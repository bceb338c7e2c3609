/*
 * Shows the items of a purchase as rows of product name, price, SKU name and quantity, taken from
 * a list copied in the constructor.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;

import java.util.ArrayList;
import java.util.List;

public class BuyProductListAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		public Context mContext;

		private List<CartResult> selList;
		
		private TextView product_name;
		private TextView vip_price;
		private TextView sku_name;
		private TextView num;

		/**
		 * sels must be non-null; its items are copied into a new list, so later changes to the
		 * caller's list don't affect the rows.
		 */
		public BuyProductListAdapter(Context context, List<CartResult> sels) {
			this.mContext = context;
			selList = new ArrayList<CartResult>();
			this.selList.clear();
			selList.addAll(sels);
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return selList.size();
		}

		@Override
		public Object getItem(int position) {
			return selList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Empties the copied list, after which getCount returns 0.
		 */
		public void desotry(){
			if (selList != null && selList.size() > 0) {
				selList.clear();
			}
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is not reused; the text-view
			// fields only point at the row built most recently.
			View view = mLayoutInflater.inflate(R.layout.buy_products_list_item, null);
			
			product_name = (TextView) view.findViewById(R.id.product_name);
			vip_price = (TextView) view.findViewById(R.id.vip_price);
			sku_name = (TextView) view.findViewById(R.id.sku_name);
			num = (TextView) view.findViewById(R.id.num);
			
			
			product_name.setText(selList.get(position).getProduct_name());
			vip_price.setText(String.valueOf(selList.get(position).getJalsalia_price()));
			sku_name.setText(selList.get(position).getSku_name());
			num.setText(String.valueOf(selList.get(position).getNum()));

			return view;
		}
		
}
