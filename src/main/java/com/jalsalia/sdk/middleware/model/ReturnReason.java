/*
 * Holds one selectable return reason with a display-order id, reason and info texts, a category
 * code and a numeric reason id, each with getter and setter, plus a static accessor for the serial
 * id.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class ReturnReason implements Serializable{

	private static final long serialVersionUID = -3518740941926746959L;
	private int id ;//在界面表示此间及原因的显示顺序
	private String reason;
	/**
	 * The category is a string, so checks against the codes listed beside it must use string
	 * equality, not int comparison.
	 */
	private String new_cate_id;//2: 7天无理由  4：适应期维权  5：不认同协议 6：破坏邮票操作
	
	private String info;
	private int reason_id;
	
	public int getId() {
		return reason_id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getReason() {
		return info;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getNew_cate_id() {
		return new_cate_id;
	}
	public void setNew_cate_id(String new_cate_id) {
		this.new_cate_id = new_cate_id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getReason_id() {
		return reason_id;
	}
	public void setReason_id(int reason_id) {
		this.reason_id = reason_id;
	}
	
}
