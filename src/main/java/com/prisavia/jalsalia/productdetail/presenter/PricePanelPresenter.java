/*
 * Formats the product-detail price area into styled text and hands it to a PricePanelView. The
 * constructor renders the market price, VIP price and discount text at once from product-wide
 * min/max values. updateColorIndex re-renders them along with the product name. updateSizeIndex
 * swaps in a size's own values wherever that size has them. Prices are rounded to whole numbers
 * and shown as one value or a min–max range, using the two format strings loaded once from
 * resources.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.viewcallback.PricePanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.synerel.sdk.base.utils.NumberUtils;

public class PricePanelPresenter implements UpdatePresenter {
	Context mContext;
	ProductDetailResult mProduct;

	PricePanelView mCallback;

	/**
	 * Format for a single price, filled with one rounded integer; both the VIP and the market
	 * price use it.
	 */
	String format_rebate;
	/**
	 * Range format, filled with the min and max integers when they still differ after rounding.
	 */
	String format_rebate_multi;

	public PricePanelPresenter(Context context, ProductDetailResult product, PricePanelView callback) {
		mContext = context;
		mProduct = product;
		mCallback = callback;
		format_rebate = context.getString(R.string.price_format);
		format_rebate_multi = context.getString(R.string.price_multi_format);

		showMarketPrice(mProduct.min_market_price, mProduct.max_market_price);
		showVipPrice(mProduct.min_jalsalia_price, mProduct.max_jalsalia_price);
		showAgio(mProduct.price_agio);
	}

	/**
	 * Sale status does not change what this panel shows, so the update is ignored.
	 */
	@Override
	public void updateStatus(SaleStatus status) {
	}

	@Override
	public void updateColorIndex(int colorIndex) {
		showProductName(colorIndex);
		showMarketPrice(mProduct.min_market_price, mProduct.max_market_price);
		showVipPrice(mProduct.min_jalsalia_price, mProduct.max_jalsalia_price);
		showAgio(mProduct.price_agio);
	}

	/**
	 * Each of the three values is chosen on its own: a size's price, market price or discount is
	 * used when non-empty, otherwise the product-wide range or discount. A null or out-of-range
	 * index leaves the panel unchanged.
	 */
	public void updateSizeIndex(int colorIndex, int sizeIndex) {
		if (null != mProduct && null != mProduct.getSale_props() && colorIndex >= 0 && colorIndex < mProduct.getSale_props().size()) {
			DetailPatternModel pattern = mProduct.getSale_props().get(colorIndex);
			if (null != pattern && null != pattern.getSize_stocks() && sizeIndex >= 0 && sizeIndex < pattern.getSize_stocks().size()) {
				DetailSizeModel size = pattern.getSize_stocks().get(sizeIndex);
				if (!TextUtils.isEmpty(size.jalsalia_price)) {
					showVipPrice(size.jalsalia_price);
				} else {
					showVipPrice(mProduct.min_jalsalia_price, mProduct.max_jalsalia_price);
				}
				if (!TextUtils.isEmpty(size.market_price)) {
					showMarketPrice(size.market_price);
				} else {
					showMarketPrice(mProduct.min_market_price, mProduct.max_market_price);
				}
				if (!TextUtils.isEmpty(size.agio)) {
					showAgio(size.agio);
				} else {
					showAgio(mProduct.price_agio);
				}
			}
		}
	}

	public void showProductName(int colorIndex) {
		String description = mProduct.getTitle();
		String name = mProduct.getBrand_store_name();
		try {
			// A failure here, such as missing sale props or a bad color index, is caught and the
			// title is shown without the minimum-quantity note.
			int min = NumberUtils.getInt(mProduct.getSale_props().get(colorIndex).getMin());
			// The note is appended only when the color's minimum purchase quantity is 2 or more.
			if (min >= 2) {
				description = description + String.format(mContext.getString(R.string.num_to_sale), min);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SpannableString ss;
		// An empty brand name gives the description alone. An empty description gives empty text
		// even when a name exists. Otherwise the name is bolded and separated from the description
		// by two carriage returns.
		if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(description)) {
			ss = new SpannableString(description);
		} else if (TextUtils.isEmpty(description)) {
			ss = new SpannableString("");
		} else {
			ss = new SpannableString(name + "\r\r" + description);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mCallback.showProductName(ss);
	}

	protected void showVipPrice(String price) {
		showVipPrice(price, price);
	}

	/**
	 * Example: "12.4" and "12.6" round to 12 and 13, so multi is true and the range format is
	 * used; "99.5" twice rounds to 100 and gives the single format.
	 */
	protected void showVipPrice(String minStr, String maxStr) {
		int min = Math.round(NumberUtils.getFloat(minStr));
		int max = Math.round(NumberUtils.getFloat(maxStr));

		boolean multi = (min != max);

		String text;
		if (multi) {
			text = String.format(format_rebate_multi, min, max);
		} else {
			text = String.format(format_rebate, min);
		}
		// Spans are placed relative to the first and last ¥ in the formatted text; with a single
		// price both indexes are the same.
		int firstIndex = text.indexOf("¥");
		int lastIndex = text.lastIndexOf("¥");
		SpannableString ss = new SpannableString(text);
		// The currency sign is shrunk to 60% and left unbolded, while the digits after it, counted
		// by the length of the rounded number, stay full size and bold.
		ss.setSpan(new RelativeSizeSpan(0.6f), firstIndex, firstIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(1.0f), firstIndex + 1, firstIndex + 1 + String.valueOf(min).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(Typeface.NORMAL), firstIndex, firstIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(Typeface.BOLD), firstIndex + 1, firstIndex + 1 + String.valueOf(min).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second sign and the max digits get the same styling, but only for a range.
		if (multi) {
			ss.setSpan(new RelativeSizeSpan(0.6f), lastIndex, lastIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new RelativeSizeSpan(1.0f), lastIndex + 1, lastIndex + 1 + String.valueOf(max).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.NORMAL), lastIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), lastIndex + 1, lastIndex + 1 + String.valueOf(max).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mCallback.showVipPrice(ss);
	}

	protected void showMarketPrice(String price) {
		showMarketPrice(price, price);
	}

	protected void showMarketPrice(String minStr, String maxStr) {
		int min = Math.round(NumberUtils.getFloat(minStr));
		int max = Math.round(NumberUtils.getFloat(maxStr));
		boolean multi = min != max;
		String s = multi ? String.format(format_rebate_multi, min, max) : String.format(format_rebate, min);
		Spannable word = new SpannableString(s);
		// The whole text, range or single, is struck through.
		word.setSpan(new StrikethroughSpan(), 0, word.length(), 0);
		mCallback.showMarketPrice(word);
	}

	protected void showAgio(String agio) {
		mCallback.showAgio(agio);
	}
}
