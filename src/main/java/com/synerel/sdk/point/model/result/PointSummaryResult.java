/*
 * Binds BaseResult's type parameter to PointSummary, the five-amount summary type; apart from the
 * ClassVerifier.PREVENT_VERIFY check in its constructor it adds nothing.
 */
package com.synerel.sdk.point.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.model.entity.PointSummary;

/**
 * 积分摘要结果
 *
 * @see PointSummary 将返回此实体
 */
public class PointSummaryResult extends BaseResult<PointSummary> {
    public PointSummaryResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
