/*
 * Public-field holder for one cart row, with no methods. Its data field is typed Object, so
 * readers must cast it, and its shipping values mix float and int.
 */
package com.jalsalia.sdk.middleware.model;

import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;

import java.util.ArrayList;

public class NewCartlist  {

	public Object data;
	public int type;
	public int pms_type;
    public int orderNumber;
    public CartNativeResult.OrdersValue ordersValue;

	public String supplierId;
	public String pms;
	public ArrayList<String>gift_active_msg;
	public ArrayList<String>virtual_gift_active_msg;
	public String active_type;
	public boolean lineTag;
	public float policyShippingFee; //运费
	public int activeShippingFee; //运费政策【减免数】
	public int isPolicyShippingFee;
    public String isInternational;

}
