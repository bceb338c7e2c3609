/*
 * Reply envelope with a code, a message and the payment types with their advertise text in data.
 */
package com.ralvevo.jalsalia.manage.model;

public class PayTypeAndTipsListResult {
	public int code;
	public String msg;
	public PayTypeAndTipsDataResult data;
}
