package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class OrderOverTimeLine implements Serializable {
	public String remark;
	public String time;
	public String user;
}
