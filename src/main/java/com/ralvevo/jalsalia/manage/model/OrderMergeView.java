package com.ralvevo.jalsalia.manage.model;

import java.io.Serializable;

public class OrderMergeView implements Serializable {
	public String add_time;
	public String buyer;
	public String money;
	public String orderMergeSelect;
	public String order_sn;
}
