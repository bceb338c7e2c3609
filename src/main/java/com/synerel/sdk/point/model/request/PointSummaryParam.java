/*
 * Adds no fields to VipBaseSecretParam, so every value it carries is inherited; the constructor
 * only runs the ClassVerifier.PREVENT_VERIFY check.
 */
package com.synerel.sdk.point.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 积分摘要参数
 */
public class PointSummaryParam extends VipBaseSecretParam{
    public PointSummaryParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
