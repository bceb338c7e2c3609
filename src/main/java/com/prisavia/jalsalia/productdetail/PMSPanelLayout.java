/*
 * Lists promotion messages as type/message rows with dividers between them. The constructor runs
 * initPMSViews(null), so the panel starts visible with a single placeholder row. Each later call
 * replaces all rows and switches the background and padding depending on whether there are
 * promotions.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.api.model.product.DetailPMSModel;

import java.util.List;

public class PMSPanelLayout extends LinearLayout {

	public PMSPanelLayout(Context context) {
		this(context, null);
	}

	public PMSPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PMSPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		setVisibility(GONE);
        // Dividers appear only between children, so a single row has none.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable divider = getResources().getDrawable(R.drawable.divider_product_detail_color);
        setDividerDrawable(divider);
        // Builds the empty placeholder and, through initPMSViews, makes the panel visible again.
        initPMSViews(null);
	}

	/** 初始化促销信息 */
	protected void initPMSViews(List<DetailPMSModel> pmss) {
		setVisibility(View.VISIBLE);
		// Removing old rows first makes each call a full replacement rather than an append.
		this.removeAllViews();
		if (pmss != null && pmss.size() > 0) {
            // The promotion background and padding (15dp left and right, 12dp top and bottom) are
            // set only when rows exist. The empty branch resets both, so switching back to no
            // promotions drops them.
            setBackgroundDrawable(getResources().getDrawable(R.drawable.promotionbg));
			int dip12=Utils.dip2px(getContext(), 12);
			int dip15=Utils.dip2px(getContext(), 15);
			this.setPadding(dip15,dip12,dip15,dip12);
			for (int i = 0; i < pmss.size(); i++) {
				View panelItem = LayoutInflater.from(getContext()).inflate(
						R.layout.layout_pms_panel_row, null);
				TextView key = (TextView) panelItem
						.findViewById(R.id.pms_key_name);
				TextView value = (TextView) panelItem
						.findViewById(R.id.pms_value_name);
				// Each row shows the promotion's type as the key and its message as the value.
				key.setText(pmss.get(i).getType());
				value.setText(pmss.get(i).getMsg());
				this.addView(panelItem);
			}
		}else {
            setBackgroundResource(0);
            setPadding(0, 0, 0, 0);
            View panelItem = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_pms_panel_row_empty, null);
            this.addView(panelItem);
        }
	}
}
