package com.prisavia.jalsalia.ui.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.vary.VaryHelper;

/**
 * All-orders list with pull-to-refresh, empty/data view switching and an ad strip.
 */
public class ZDOrderAllFragment extends OrderAllFragment implements
		PtrLayout.OnRefreshListener, View.OnClickListener {
	
	/**
	 * Blocks overlapping reloads. It is set when a request starts and cleared only in
	 * finishPullRefresh, which runs from refreshLayout.
	 */
	protected boolean isLoading = false;
	
	private PtrLayout mSwipeRefreshWidget;
	private VaryHelper mVariableView;
	
	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		mAdvertView = (AdLoopView) contentView.findViewById(R.id.adv_layout);
		mAdvertView.setActivity(this.getActivity());
		mSwipeRefreshWidget = (PtrLayout) contentView.findViewById(R.id.swipe_refresh_widget);
		mVariableView = VaryBuilder.buildOrdersVaryHelper(mSwipeRefreshWidget, this, this.getString(R.string.order_all_empty));
	}
	
	
	@Override
	protected void initListener() {
		super.initListener();
		mSwipeRefreshWidget.setOnRefreshListener(this);
	}
	
	@Override
	protected void initData(View contentView, Bundle savedInstanceState) {
		super.initData(contentView, savedInstanceState);
		
		page = new CpPage("page_weipintuan_all_order");
		CpPage.enter(page); 
		
		AdController HeaderAdController = new AdController(this
				.getActivity(), mAdvertView, "226");
		HeaderAdController.loadAd();
		CartSupport.hideProgress(this.getActivity());
		
		// The page arrives after this, so the empty or data view follows each change of the list.
		setVariableViewState();
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					setVariableViewState();
				}
			});
		}
	}
	
	@Override
	public void onRefresh() {
		onRequestOrders();
	}
	
	private void onRequestOrders() {
		if (!isLoading) {
			// Only a ZdOrderController can reload. With any other controller nothing happens and
			// isLoading stays false.
			if (orderController instanceof ZdOrderController){
				isLoading = true;
				((ZdOrderController)orderController).requestAllOrders(getActivity(), DummyVipAPICallback.INSTANCE);
			}
		}
	}
	
	@Override
	public void refreshLayout()
	{
		super.refreshLayout();
		// The spinner stops before the empty-or-data view is chosen.
		finishPullRefresh();
		setVariableViewState();
	}
	
	private void setVariableViewState() {
		if (isDataEmpty()) {
			mVariableView.showEmptyView();
		} else {
			mVariableView.showDataView();
		}
	}
	
	private void finishPullRefresh() {
		// The spinner only stops for a reload started here; other refreshLayout calls leave it
		// untouched.
		if (isLoading) {
			mSwipeRefreshWidget.setRefreshing(false);
			isLoading = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both refresh buttons share one path, so isLoading drops repeat taps.
			case R.id.error_refresh:
				onRequestOrders();
				break;
			case R.id.btnRefresh:
				onRequestOrders();
				break;
			case R.id.btnGoToSetting:
				Intent setNetworkIntent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(setNetworkIntent);
				break;
		}
	}
	
	@Override
	protected boolean isDataEmpty() {
		boolean result = super.isDataEmpty();
		// Every call hides the base no-orders layout and shows the list, so the VaryHelper empty
		// view is the only empty indicator.
		no_order_rl.setVisibility(View.GONE);
		order_base_lv.setVisibility(View.VISIBLE);
		return result;
	}
	
	private AdLoopView mAdvertView;
}
