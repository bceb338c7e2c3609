package com.ralvevo.jalsalia.manage.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the order-merge list (OrderMergeAdapter keeps it as the row's tag).
 */
public class OrderMergeView {
	public TextView order_sn;
	public TextView buyer;
	public TextView money;
	public TextView add_time;
	public ImageView orderMergeSelect;
}
