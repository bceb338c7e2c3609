/*
 * Extends the return detail with a payment type and a payment-type tip.
 */
package com.synerel.sdk.returngoods.model.entity;

public class CancelOrderReturnDetail extends ReturnDetail {
    public String payType;
    public String payTypeTips;
}
