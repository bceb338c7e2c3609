package com.prisavia.jalsalia.api.model.product;

/**
 * One entry of pms_activity_tips: the promotion type and its message.
 */
public class DetailPMSModel {

	private String type;
	private String msg;

	public String getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}
}
