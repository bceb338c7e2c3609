/*
 * Plain holder for one coupon entry: six string fields, each read and written through its own
 * getter and setter that store and return the value as given, with no checks, so any field can
 * hold null or an empty string.
 */
package com.jalsalia.sdk.middleware.model.cart;

public class CouponInfo  {

	private String active_no;// 优惠序号
    private String active_name;// 优惠名称
    private String active_type; // 优惠类型
    private String active_field;//权益信息
    private String active_givetype;
    private String active_unit;//单位
    
    /**
     * Only constructor, so a new instance starts with every field null until the setters fill it.
     */
    public CouponInfo()
    {
    	
    }
    
	public String getActive_no() {
		return active_no;
	}
	public void setActive_no(String active_no) {
		this.active_no = active_no;
	}
	public String getActive_name() {
		return active_name;
	}
	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}
	public String getActive_type() {
		return active_type;
	}
	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}
	public String getActive_field() {
		return active_field;
	}
	public void setActive_field(String active_field) {
		this.active_field = active_field;
	}
	public String getActive_givetype() {
		return active_givetype;
	}
	public void setActive_givetype(String active_givetype) {
		this.active_givetype = active_givetype;
	}
	public String getActive_unit() {
		return active_unit;
	}
	public void setActive_unit(String active_unit) {
		this.active_unit = active_unit;
	}
    
}
