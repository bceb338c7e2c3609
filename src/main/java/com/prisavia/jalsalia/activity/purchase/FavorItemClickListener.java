/*
 * Opens the product detail screen for a tapped favourites row, passing the row's PurchaseResult as
 * the "purchase" extra.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;

/**
 * A product of the favourites list: opens the product.
 */
public class FavorItemClickListener implements AdapterView.OnItemClickListener {

	private final FavorActivity activity;

	public FavorItemClickListener(FavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item or any row that is not a PurchaseResult fails the instanceof check, so the
		// tap opens nothing.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PurchaseResult) {
			Intent intent = new Intent(activity, NewPurchaseDetailActivity.class);
			intent.putExtra("purchase", (PurchaseResult) item);
			activity.showActivity(intent);
		}
	}
}
