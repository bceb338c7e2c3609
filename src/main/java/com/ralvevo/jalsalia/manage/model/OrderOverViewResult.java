/*
 * Serializable wrapper that pairs a list of order flags with the OrderOverViewInfo holding the
 * flag and timeline.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.OrderOverFlag;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderOverViewResult implements Serializable {
	public ArrayList<OrderOverFlag> flag;
	public OrderOverViewInfo info;
}
