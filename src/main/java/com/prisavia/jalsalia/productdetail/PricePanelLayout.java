/*
 * Shows the product name, the member price, the market price and the purchase count. Both prices
 * go through the same format resource and are cut at their last dot before display. The purchase
 * count is hidden whenever the status is not ONSALE.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;

public class PricePanelLayout extends LinearLayout {
	protected TextView mProductName;
	protected TextView mVipPrice;
	protected TextView mMarketPrice;
	protected TextView mBuyNum;
	/**
	 * Format strings read from resources in the constructor. setBuyNum uses format_buyCount; both
	 * price setters use format_rebate.
	 */
	private String format_buyCount = "";
	private String format_rebate = "";

	public PricePanelLayout(Context context) {
		this(context, null);
	}

	public PricePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PricePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		int padding = Utils.dip2px(context, 15);
		// 15dp on the left, right and bottom; no top padding.
		setPadding(padding, 0, padding, padding);
		View v = inflate(context, R.layout.layout_price_panel, this);
		mProductName = (TextView) v.findViewById(R.id.txt_product_name);
		mVipPrice = (TextView) v.findViewById(R.id.txt_vip_price);
		mMarketPrice = (TextView) v.findViewById(R.id.txt_market_price);
		mBuyNum = (TextView) v.findViewById(R.id.txt_buy_num);
		format_buyCount = context.getString(R.string.buy_count_format);
		format_rebate = context.getString(R.string.service_formal_price);
	}

	/** 初始化是否是可售状态 */
	protected void setStatus(SaleStatus salestatus) {
		// Only an on-sale product shows the purchase count.
		if (salestatus == SaleStatus.ONSALE) {
			mBuyNum.setVisibility(View.VISIBLE);
		} else {
			mBuyNum.setVisibility(View.GONE);
		}
	}

	/** 设置商品名称 */
	protected void setProductName(String info, String name) {
		SpannableString spanString = null;
		// An empty or null info shows the name alone. Otherwise info is bolded and joined by
		// "\r\r": info "AB" and name "X" give "AB\r\rX", with characters 0–2 in bold.
		if (TextUtils.isEmpty(info)) {
			spanString = new SpannableString(name);
		} else {
			spanString = new SpannableString(info + "\r\r" + name);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, info.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mProductName.setText(spanString);
	}

	/** 设置价格 */
	protected void setVipPrice(String vipPrice) {
		// 限定Format中的参数为String
		String tempVipPrice = String.format(format_rebate, vipPrice);

		// Text from the last dot onward is dropped, so a formatted "#99.50" shows as "#99". Text
		// without a dot is kept whole.
		String vipPrice_susbsequence = tempVipPrice;
		try {
			if (tempVipPrice.contains(".")) {
				vipPrice_susbsequence = tempVipPrice.substring(0,
						tempVipPrice.lastIndexOf("."));
			}

		} catch (Exception e) {
		}
		
		//对符号加效
		if(!TextUtils.isEmpty(vipPrice_susbsequence) && vipPrice_susbsequence.length() > 1){
			// The first character is drawn at 0.6 size in normal weight and the rest at full size
			// in bold: in "#99", "#" is small and "99" is bold.
			SpannableString spannableString_vip = new SpannableString(vipPrice_susbsequence);
			spannableString_vip.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString_vip.setSpan(new RelativeSizeSpan(1.0f), 1, vipPrice_susbsequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString_vip.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString_vip.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, vipPrice_susbsequence.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mVipPrice.setText(spannableString_vip);
		}else{
			// Text of one character or less gets no spans.
			mVipPrice.setText(vipPrice_susbsequence);
		}

	}

	/** 市场价格 */
	protected void setMarketPrice(String marketPrice) {

		// 限定Format中的参数为String
		String tempMarketPrice = String.format(format_rebate, marketPrice);

		// Trimmed at the last dot, the same way as the member price, but with no size or weight
		// spans.
		String marketPrice_susbsequence = tempMarketPrice;
		try {
			if (tempMarketPrice.contains(".")) {
				marketPrice_susbsequence = tempMarketPrice.substring(0,
						tempMarketPrice.lastIndexOf("."));
			}

		} catch (Exception e) {
		}

		// The trimmed text passes through StringHelper.strikeThrough before it is shown.
		mMarketPrice.setText(StringHelper.strikeThrough(marketPrice_susbsequence));
	}

	/** 销量 */
	protected void setBuyNum(String buyNum) {
		// buyNum is inserted into the buy_count_format resource string.
		mBuyNum.setText(String.format(format_buyCount, buyNum));
	}
}
