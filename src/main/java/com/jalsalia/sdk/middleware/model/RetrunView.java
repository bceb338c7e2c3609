package com.jalsalia.sdk.middleware.model;

import android.widget.CompoundButton;
import java.io.Serializable;

/**
 * Retrun view data, its fields named as the server's JSON keys.
 */
public class RetrunView implements Serializable {
	public String brand;
	public String img;
	public String name;
	public String price;
	public String reason;
	public transient CompoundButton returnSelect;
	public String sku_num;
}
