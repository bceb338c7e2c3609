/*
 * Holds return preview money figures as strings: refund, return fee, fee and paid amount.
 */
package com.synerel.sdk.returngoods.model.entity;

public class ReturnOrderPreview {
	public String returnMoney;
	public String returnFee;
	public String fee;
	public String payAmount;
}
