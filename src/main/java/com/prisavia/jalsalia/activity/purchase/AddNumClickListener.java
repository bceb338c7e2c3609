package com.prisavia.jalsalia.activity.purchase;

import android.view.View;

import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;

/**
 * The plus button of the size popup: one more, up to the size's maximum and its stock.
 */
public class AddNumClickListener implements View.OnClickListener {

	private final NewPurchaseDetailActivity activity;

	public AddNumClickListener(NewPurchaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProductSkuResult sku = activity.selectedSku;
		if (sku == null) {
			return;
		}
		int max = sku.getSku_scope_num_max() > 0 ? Math.min(sku.getSku_scope_num_max(), sku.getLeavings()) : sku.getLeavings();
		if (activity.selectedNum >= max) {
			return;
		}
		activity.selectedNum++;
		activity.skuHolder.productNumText.setText(activity.selectedNum + "");
		activity.skuHolder.selectedNumText.setText("x" + activity.selectedNum);
	}
}
