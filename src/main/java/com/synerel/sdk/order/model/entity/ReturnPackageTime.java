/*
 * Holds one pickup date together with the list of pickup times offered for a return. The
 * constructor only runs the guarded class print.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * 申请退货中的上门取件时间数据实体
 */
public class ReturnPackageTime {
    /**上门取件日期*/
    public String fetchDate;
    /**上门取件时间*/
    public ArrayList<String> fetchTime;

    public ReturnPackageTime() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
