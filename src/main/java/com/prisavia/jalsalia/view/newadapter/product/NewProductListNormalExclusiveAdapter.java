/*
 * Extends the normal two-cell row binding. Rows are built exactly as in the parent. After the
 * parent fills a cell, this adapter shows the mobile special block and the saved amount. When a
 * special price is present, it replaces the displayed price.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;

import java.util.List;

public class NewProductListNormalExclusiveAdapter extends
		NewProductListNormalAdapter {

	public NewProductListNormalExclusiveAdapter(Context context,
			List<VipProductResult> objects, ListView mListView,
			NewProductListHeaderDiscountLabel headerBase, String brandName,
			String brandMsg, String startDate, String endDate,
			NewVipProductResult.ProductStory productStory) {
		super(context, objects, mListView, headerBase,brandName,brandMsg,startDate,endDate,productStory);
	}

	@Override
	public View initView() {
		return super.initView();
	}

	@Override
	public void initViewData(View convertView, NewProductListHolder.ListBaseOneHolder holder,
			ViewGroup parent, VipProductResult productResult, int position, int listPosition) {
		// The parent must bind first because the special price below overwrites the price text the
		// parent sets.
		super.initViewData(convertView, holder, parent, productResult, position,listPosition);
		NewProductListHolder.ListNormalOneHolder normalHolder = (NewProductListHolder.ListNormalOneHolder) holder;
		normalHolder.mobileSpecialView.setVisibility(View.VISIBLE);
		String savePrice=productResult.getFav_price();
		// The saved amount is prefixed with the yen sign; a null fav price is rendered as "¥null".
		String savePriceMsg=String.format("\u00a5%1$s", savePrice);
		normalHolder.savePrice.setText(savePriceMsg);
		if (!Utils.isNull(productResult.getSpecial_price())) {
			String specailPrice = productResult.getSpecial_price();
			String rebatePriceMsg = mContext
					.getString(R.string.brand_item_rebate_price);
			rebatePriceMsg = String.format(rebatePriceMsg,
					Float.parseFloat(specailPrice));
			normalHolder.priceTextView.setText(rebatePriceMsg);
		}
	}

}
