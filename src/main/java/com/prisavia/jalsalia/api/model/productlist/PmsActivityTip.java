package com.prisavia.jalsalia.api.model.productlist;

/**
 * One entry of a list product's pms_activity_tips: the promotion type and its message.
 */
public class PmsActivityTip {

	public String type;
	public String msg;
}
