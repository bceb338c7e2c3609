/*
 * Response wrapper whose BaseResult payload maps each String key to a List of GoodList, so results
 * arrive grouped by key rather than as one flat list.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.GoodList;

import java.util.List;
import java.util.Map;

public class ExposedResult extends BaseResult<Map<String, List<GoodList>>> {
    public ExposedResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
