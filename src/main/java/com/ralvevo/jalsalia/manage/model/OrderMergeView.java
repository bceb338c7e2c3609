package com.ralvevo.jalsalia.manage.model;

import com.synerel.sdk.order.Order;
import java.io.Serializable;

/**
 * Order merge view data, its fields named as the server's JSON keys.
 */
public class OrderMergeView implements Serializable {
	public String add_time;
	public String buyer;
	public String money;
	public String orderMergeSelect;
	public String order_sn;
}
