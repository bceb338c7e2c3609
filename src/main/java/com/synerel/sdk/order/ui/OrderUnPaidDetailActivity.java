/*
 * Shows the detail of one order awaiting payment by placing an OrderUnPaidDetailFragment from
 * FragmentCreator into R.id.root_group. When saved state exists, initView looks for a fragment
 * already in that container and keeps it instead of adding a second one. The left button just
 * finishes.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 显示待付款的详情
 */
public class OrderUnPaidDetailActivity extends BaseActivity {
	protected OrderUnPaidDetailFragment orderUnPaidDetailFragment;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction transaction;
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_unpaid_detail_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// 通过fragmentManger必须使用support中的方法
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// A non-null bundle means the activity is being recreated, so the fragment last held in
		// root_group may already exist.
		if (savedInstanceState != null) {
			orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) fragmentManager
					.findFragmentById(R.id.root_group);
			if (orderUnPaidDetailFragment != null) {
				return;
			}
		}
		orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) FragmentCreator
				.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidDetailFragment);
		// The transaction begun above is committed only on this path, when no restored fragment
		// was found.
		transaction.add(R.id.root_group, orderUnPaidDetailFragment).commit();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
