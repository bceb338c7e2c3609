/*
 * Shows the all-orders list on top of OrderBaseFragment. It supplies its layout, creates the
 * all-orders adapter through CartAdapterCreator, reports "all_order" as its statistics page, and
 * closes the host activity when back is pressed.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 全部订单Fragment
 * 
 */
public class OrderAllFragment extends OrderBaseFragment {
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_all_list;
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);

	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected OrderBaseAdapter createAdapter() {	
		return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(
				getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST);
	}
	
	@Override
	protected String getStatisticsPageName() {
		return "all_order";
	}

}
