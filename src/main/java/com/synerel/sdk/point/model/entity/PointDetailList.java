/*
 * Holds one page of PointDetail records with an overall total; the constructor sets neither, so
 * data starts null and total starts at zero.
 */
package com.synerel.sdk.point.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class PointDetailList {
    /**
     * 一个积分详情列表
     */
    public List<PointDetail> data;
    /**
     * 一个总的积分详情个数
     */
    public int total;

    public PointDetailList() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
