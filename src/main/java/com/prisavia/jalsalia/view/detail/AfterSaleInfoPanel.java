/*
 * Shows the product's after-sale text in a white panel. The text is read from the wrapper once,
 * during construction.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

/**
 * 售后服务
 */
public class AfterSaleInfoPanel extends BaseDetailItemPanel {
	
	View panel;

	ProductResultWrapper productResult;

	public AfterSaleInfoPanel(Context context, ProductResultWrapper detail, ViewGroup parent,
			IDetailDataStatus detaildata) {
		super(context, detail, parent, detaildata);
		productResult = detail;
		// Inflated unattached; the caller places it.
		panel =  LayoutInflater.from(context).inflate(R.layout.after_sale_info_panel, parent, false);
		panel.setTag(this);
		panel.setBackgroundColor(Color.WHITE);
		init();
	}
	
	private void init(){
		panel.setVisibility(View.VISIBLE);
		TextView shouhouView = (TextView) panel.findViewById(R.id.shouhou);
		// Read once here, so later changes in the wrapper are not reflected in the text.
		shouhouView.setText(productResult.getAfterSaleInfo());
	}

	@Override
	public View getView() {
		return panel;
	}

	/**
	 * Clears the children but keeps the wrapper reference.
	 */
	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
	}
}
