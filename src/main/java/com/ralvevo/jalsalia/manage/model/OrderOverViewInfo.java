/*
 * Serializable holder for an order overview: a cash-on-delivery flag plus a list of timeline
 * entries.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.OrderOverTimeLine;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderOverViewInfo implements Serializable {
	/*** is_cod：1:货到付款 ***/
	public int is_cod;
	public ArrayList<OrderOverTimeLine> timeline;
}
