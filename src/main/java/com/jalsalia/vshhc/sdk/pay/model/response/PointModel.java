/*
 * One entry of the points reply, pairing an order number with its point value held as text.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

public class PointModel {
    public String orderSn;
    public String point;
}
