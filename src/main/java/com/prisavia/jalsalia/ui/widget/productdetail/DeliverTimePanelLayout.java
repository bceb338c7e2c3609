/*
 * Shows a delivery-time line: onShowTime makes the panel visible and formats the given time into a
 * string resource.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.DeliverTimeView;

/**
 * 用于海淘商品显示发货时间
 */
public class DeliverTimePanelLayout extends LinearLayout implements DeliverTimeView {

	TextView textView;
	
	public DeliverTimePanelLayout(Context context) {
		this(context, null);
	}

	public DeliverTimePanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeliverTimePanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		View root = inflate(context, R.layout.layout_deliver_panel, this);
		textView = (TextView)root.findViewById(R.id.layout_txt_deliver_time);
	}
	
	@Override
	public void onShowTime(String time) {
		// Nothing in this class hides the panel again, so after the first call it stays VISIBLE.
		setVisibility(View.VISIBLE);
		// String.format puts the time into the resource's format placeholder.
		textView.setText(String.format(getContext().getString(R.string.detail_deliver_time_for_haitao), time));
	}
}
