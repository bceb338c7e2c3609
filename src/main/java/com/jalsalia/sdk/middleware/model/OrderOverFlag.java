package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.order.Order;
import java.io.Serializable;

/**
 * Order over flag data, its fields named as the server's JSON keys.
 */
public class OrderOverFlag implements Serializable {
	public int id;
	public String time;
}
