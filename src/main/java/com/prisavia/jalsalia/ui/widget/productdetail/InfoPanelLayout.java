/*
 * Builds the product-info block by appending rows to one vertical container. addInfoItem adds a
 * key/value row, with an optional grey background, and addBrandEntrance adds a brand row whose
 * text is clickable. Rows appear in call order, and nothing here removes them.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.InfoPanelView;

/**
 * 商品基本信息：信息行与品牌入口
 */
public class InfoPanelLayout extends LinearLayout implements InfoPanelView {

	protected LinearLayout mInfoContent;
	private int backgroundColor;

	public InfoPanelLayout(Context context) {
		this(context, null);
	}

	public InfoPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		View root = inflate(context, R.layout.layout_info_panel, this);
		mInfoContent = (LinearLayout) root.findViewById(R.id.info_panel_content);
		// Light grey applied only to rows added with isGreyBg; other rows keep their layout's own
		// background.
		this.backgroundColor = Color.parseColor("#f5f5f5");
	}

	@Override
	public void addInfoItem(String key, String value, boolean isGreyBg) {
		// Inflated without a parent, so the row gets the container's default layout params when it
		// is added.
		View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_row, null);
		TextView itemKey = (TextView) item.findViewById(R.id.info_key_name);
		TextView itemValue = (TextView) item.findViewById(R.id.info_value_name);
		if (isGreyBg) {
			item.setBackgroundColor(backgroundColor);
		}
		itemKey.setText(key); // "产地："
		itemValue.setText(value); // "韩国"
		mInfoContent.addView(item);
	}

	@Override
	public void addBrandEntrance(String brandName, OnClickListener click) {
		View brandEntrance = LayoutInflater.from(getContext()).inflate(R.layout.layout_entrance_brand, null);
		TextView txtBrand = (TextView) brandEntrance.findViewById(R.id.txt_entrance_brand);
		txtBrand.setText(brandName);
		// Only the brand text carries the click listener, not the whole entrance row.
		txtBrand.setOnClickListener(click);
		mInfoContent.addView(brandEntrance);
	}
}
