package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.order.Order;
import java.io.Serializable;

/**
 * Order over time line data, its fields named as the server's JSON keys.
 */
public class OrderOverTimeLine implements Serializable {
	public String remark;
	public String time;
	public String user;
}
