/*
 * Builds a bottom sheet in onCreate with a title and one full-width button per size in the list
 * given to the constructor. A size with more than zero left fires addToCart with its sku id and
 * closes the sheet; sizes at zero or below are shown with a sold-out mark and disabled. Every
 * close, by a pick or otherwise, tells the callback, if there is one, whether no size had stock.
 */
package com.prisavia.jalsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;

import java.util.ArrayList;

/**
 * Lets the user pick another size of a favourite product. A size with stock adds that size to the
 * cart; sold-out sizes are shown but can't be picked. On closing, the callback hears whether every
 * size was sold out.
 */
public class MyFavorOtherSkusDiaglog extends Dialog {

	public interface Callback {
		void addToCart(int sku_id);

		void onDialogDismissed(boolean isAllSoldOut);
	}

	private final Callback callback;
	private final ArrayList<ProductSkuResult> skus;

	public MyFavorOtherSkusDiaglog(Context context, Callback callback, ArrayList<ProductSkuResult> skus) {
		super(context);
		this.callback = callback;
		// A null list is treated as empty: no buttons are made, and isAllSoldOut then reports
		// true.
		this.skus = skus == null ? new ArrayList<ProductSkuResult>() : skus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(getContext());
		title.setText("选择尺码");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		root.addView(title);
		for (final ProductSkuResult sku : skus) {
			Button button = new Button(getContext());
			boolean soldOut = sku.getLeavings() <= 0;
			button.setText(soldOut ? sku.getSku_name() + " (已抢光)" : sku.getSku_name());
			button.setEnabled(!soldOut);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.addToCart(sku.getSku_id());
					}
					// Closing after the pick also fires the dismiss listener, so each pick is
					// followed by onDialogDismissed.
					dismiss();
				}
			});
			root.addView(button);
		}
		setContentView(root);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onDialogDismissed(isAllSoldOut());
				}
			}
		});
	}

	/**
	 * Reads the stock counts as they were given at construction. For an empty list the loop never
	 * runs and the result is true.
	 */
	private boolean isAllSoldOut() {
		for (ProductSkuResult sku : skus) {
			if (sku.getLeavings() > 0) {
				return false;
			}
		}
		return true;
	}
}
