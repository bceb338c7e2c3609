/*
 * Response wrapper whose payload is a single LabelSchedule object rather than a list; the
 * constructor adds nothing beyond the PREVENT_VERIFY print.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class LabelScheduleResult extends BaseResult<LabelSchedule> {
    public LabelScheduleResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
