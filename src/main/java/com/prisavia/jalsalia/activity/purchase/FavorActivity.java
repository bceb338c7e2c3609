/*
 * Shows the user's favourite purchases in a list, reloading them through task 102 each time the
 * screen is displayed and after each deletion. onConnection reads the list from
 * FavorPurchaseService, and onProcessData either installs a new adapter or swaps in the empty
 * view. Deleting an item removes it by product id, shows a confirmation and runs task 102 again.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralvevo.jalsalia.manage.favor.FavorPurchaseService;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.view.adapter.purchase.FavorPurchaseAdapter;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.List;

/**
 * Lists the user's favourites from FavorPurchaseService. The empty view is shown whenever the list is null
 * or empty.
 */
public class FavorActivity extends BaseActivity implements View.OnClickListener, FavorPurchaseAdapter.OnDeleteListener {
	private ListView listView;
	private View emptyView;
	FavorPurchaseAdapter favorAdapter;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.favor);
		initViews();
	}

	private void initViews() {
		emptyView = findViewById(R.id.ll_failed);
		listView = (ListView) findViewById(R.id.list_purcharse);
		listView.setOnItemClickListener(new FavorItemClickListener(this));
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void onDisplay(String namespace, Activity frompActivity,
			Object... params) {
		// Every display reloads the list and rebuilds its adapter.
		async(102, new Object[0]);
		super.onDisplay(namespace, frompActivity, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public Object onConnection(int id, Object... params)
			throws Exception {
		List<PurchaseResult> purchaseResults = null;
		switch (id) {
		case 102:
			purchaseResults = FavorPurchaseService.getInstance(context).findFavorPurchase();
			break;

		default:
			break;
		}
		// Returns null for any id other than 102.
		return purchaseResults;
	}

	@Override
	public void onProcessData(int id, Object result,
			Object... params) {
		switch (id) {
		case 102:
			if (CommonUtils.notNull(result)) {
				List<PurchaseResult> purchaseResults = (List<PurchaseResult>) result;
				if (!purchaseResults.isEmpty()) {
					// A fresh adapter replaces the old one on each load rather than updating it in
					// place, and the delete callback is re-attached to it.
					favorAdapter = new FavorPurchaseAdapter(context, purchaseResults);
					favorAdapter.setOnDeleteClickListener(this);
					listView.setAdapter(favorAdapter);
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Failures are ignored, so the list keeps whatever it last showed.
	 */
	@Override
	public void onException(int id, Exception e,
			Object... params) {
	}

	@Override
	public void onClickDelete(PurchaseResult purchaseResult) {
		// Removal is requested before the reload, so task 102 runs after this item's removal call.
		FavorPurchaseService.getInstance(context).removeFavorById(purchaseResult.product_id);
		ToastUtils.show(context, getString(R.string.favor_cancel));
		async(102, new Object[0]);
	}
}
