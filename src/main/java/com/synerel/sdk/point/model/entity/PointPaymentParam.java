/*
 * Declares a serializable class with no fields of its own; its constructor only runs the
 * ClassVerifier.PREVENT_VERIFY check.
 */
package com.synerel.sdk.point.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 积分支付参数模型
 */
public class PointPaymentParam implements Serializable {
    public PointPaymentParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
