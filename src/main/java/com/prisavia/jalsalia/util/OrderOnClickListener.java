/*
 * Click handler for an order item. Only channel "s" with a price other than 0 opens the product
 * detail screen for product_id, with from-type 5. Channel "s" with price 0 shows one toast, and
 * every other channel shows a different toast.
 */
package com.prisavia.jalsalia.util;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.view.ToastUtils;

public class OrderOnClickListener implements View.OnClickListener {

	private Context context;
	private String channel;
	private String brand_id;
	private int product_id;
	private String flash_purchase;
	private double price;

	private final static String VIP_SHOP = "s";
	private final static String VIP_MZ = "4";

	public OrderOnClickListener(Context context, String channel,
			String brand_id, int product_id, String flash_purchase,double price) {
		this.context = context;
		this.channel = channel;
		this.brand_id = brand_id;
		this.product_id = product_id;
		this.flash_purchase = flash_purchase;
		this.price = price;
	}

	@Override
	public void onClick(View v) {
		if (VIP_SHOP.equals(channel)) {
			// This is an exact double comparison, so only a price of exactly 0 takes the toast
			// branch.
			if(price == 0)
			{
			    ToastUtils.show(context, context.getResources().getString(R.string.order_detail_toast_2));
			}else
			{
				int fromType = 5 ;
				// The detail screen takes the product id as a string.
				ProductDetailActivity.startMe(context, ""+product_id,null,false,fromType);
			}
		} else {
			ToastUtils.show(context, context.getResources().getString(R.string.order_detail_toast_1));
		}
	}

}
