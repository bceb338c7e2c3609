/*
 * Lists product attributes as key/value rows, with the key from getType and the value from
 * getName. Every other row is shaded, starting with the first.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailInfoModel;

import java.util.List;

public class InfoPanelLayout extends LinearLayout {
	protected LinearLayout mInfoContent;

	public InfoPanelLayout(Context context) {
		this(context, null);
	}

	public InfoPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public InfoPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		View v = inflate(context, R.layout.layout_info_panel, this);
		mInfoContent = (LinearLayout) v.findViewById(R.id.info_panel_content);
	}
	
	/**
	 * Rows are appended to whatever mInfoContent already holds; nothing is removed first. A null
	 * or empty list adds nothing.
	 */
	protected void initInfos(List<DetailInfoModel> infos){
		if(infos != null && infos.size()>0){
			for (int i = 0; i < infos.size(); i++) {
				// Inflated without a parent, so addView below applies mInfoContent's default
				// layout params.
				View panelItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_row, null);
				// Even indices (the 1st, 3rd and so on) get the light grey; odd rows keep the row
				// layout's own background.
				if (i%2==0) {
					panelItem.setBackgroundColor(Color.parseColor("#f5f5f5"));
				}
				TextView key = (TextView) panelItem.findViewById(R.id.info_key_name);
				key.setText(infos.get(i).getType());
				TextView value = (TextView) panelItem.findViewById(R.id.info_value_name);
				value.setText(infos.get(i).getName());
				mInfoContent.addView(panelItem);
			}
		}
	}


}
