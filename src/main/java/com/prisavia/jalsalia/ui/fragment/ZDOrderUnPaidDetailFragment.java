/*
 * Adds a bottom shipping-fee line to the SDK's unpaid-order detail. initView binds the TextView,
 * and setData, after the parent fills the order, writes mOrder.amounts.shippingFee with the money
 * format string and shows the line's parent view.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;

public class ZDOrderUnPaidDetailFragment extends OrderUnPaidDetailFragment {

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		order_shipping_fee_BottomTV = (TextView) contentView
				.findViewById(R.id.order_shipping_fee_BottomTV);
	}

	@Override
	protected void setData() {
		super.setData();
		// Without an order or its amounts, the fee line's parent keeps its layout visibility.
		if (mOrder != null && mOrder.amounts != null) {
			Utils.setTextViewText(order_shipping_fee_BottomTV,
					this.getString(R.string.cart_money),
					mOrder.amounts.shippingFee);
			((View) order_shipping_fee_BottomTV.getParent()).setVisibility(View.VISIBLE);
		}
	}

	protected TextView order_shipping_fee_BottomTV;
}
