package com.jalsalia.sdk.middleware.model;

import android.widget.CompoundButton;
import java.io.Serializable;

public class RetrunView implements Serializable {
	public String brand;
	public String img;
	public String name;
	public String price;
	public String reason;
	public CompoundButton returnSelect;
	public String sku_num;
}
