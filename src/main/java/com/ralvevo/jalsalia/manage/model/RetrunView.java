/*
 * Holds the Android views for one returnable item: image, name, SKU number, price, brand and
 * reason text views plus a selection checkbox.
 */
package com.ralvevo.jalsalia.manage.model;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class RetrunView {
	public ImageView img;
	public TextView name;
	public TextView sku_num;
	public TextView price;
	public TextView brand;
	public TextView reason;
	public CheckBox returnSelect;
}
