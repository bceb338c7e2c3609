package com.prisavia.jalsalia.activity.purchase;

import android.view.View;
import android.widget.AdapterView;

import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.ralvevo.jalsalia.view.ToastManager;

/**
 * A size of the product screen's size popup: chosen when its stock covers its minimum quantity,
 * the quantity then starting at that minimum.
 */
public class SkuItemClickListener implements AdapterView.OnItemClickListener {

	private final NewPurchaseDetailActivity activity;

	public SkuItemClickListener(NewPurchaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductSkuResult sku = activity.skuList.get(position);
		if (sku.getLeavings() < Math.max(1, sku.getSku_scope_num_min())) {
			ToastManager.show(activity, "该尺码已抢光");
			return;
		}
		activity.selectedSku = sku;
		activity.selectedNum = Math.max(1, sku.getSku_scope_num_min());
		activity.skuHolder.productNumText.setText(activity.selectedNum + "");
		activity.skuHolder.selectedNumText.setText("x" + activity.selectedNum);
		activity.skuHolder.selectedSizeText.setText("已选 " + sku.getSku_name());
	}
}
