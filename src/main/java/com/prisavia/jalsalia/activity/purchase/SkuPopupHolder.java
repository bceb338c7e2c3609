/*
 * Holds the size popup's views so the plus, minus and size-row listeners can update them through
 * the screen.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the product screen's size (sku) popup.
 */
public class SkuPopupHolder {
	final NewPurchaseDetailActivity activity;
	ImageView cancelImg;
	ImageView productIcon;
	Button productOkBtn;
	TextView productNameText;
	TextView productPriceText;
	TextView selectedNumText;
	TextView selectedSizeText;
	TextView toastInfoText;
	/**
	 * productNumText shows the bare count and selectedNumText shows it with an x prefix, such as 2
	 * and x2.
	 */
	TextView productNumText;
	LinearLayout addNumLayout;
	LinearLayout reduceNumLayout;

	SkuPopupHolder(NewPurchaseDetailActivity activity) {
		this.activity = activity;
	}
}
