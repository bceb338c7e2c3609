/*
 * Lowers the size popup's quantity by one and shows it in both quantity labels, never below the
 * chosen size's floor.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.view.View;

import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;

/**
 * The minus button of the size popup: one fewer, down to the size's minimum.
 */
public class ReduceNumClickListener implements View.OnClickListener {

	private final NewPurchaseDetailActivity activity;

	public ReduceNumClickListener(NewPurchaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProductSkuResult sku = activity.selectedSku;
		if (sku == null) {
			return;
		}
		// The floor is the size's minimum but at least 1: a minimum of 3 stops at 3, and a minimum
		// of 0 stops at 1.
		if (activity.selectedNum <= Math.max(1, sku.getSku_scope_num_min())) {
			return;
		}
		activity.selectedNum--;
		activity.skuHolder.productNumText.setText(activity.selectedNum + "");
		activity.skuHolder.selectedNumText.setText("x" + activity.selectedNum);
	}
}
