/*
 * Holds the order identifier for executing a payment: the one-argument constructor stores it in
 * orders, and the no-argument one leaves it null.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ExecutePayModel {
    public String orders;

    public ExecutePayModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public ExecutePayModel(String orderSn) {
        this.orders =  orderSn;
    }
}
