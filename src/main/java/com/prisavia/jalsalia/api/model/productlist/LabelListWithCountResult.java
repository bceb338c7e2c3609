/*
 * Response wrapper whose payload is a list of LabelListItemEntity items, with a total count
 * carried beside the list.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.prisavia.jalsalia.api.model.LabelListItemEntity;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class LabelListWithCountResult extends BaseResult<List<LabelListItemEntity>> {
    /**
     * Kept as text rather than a number, so callers parse it and handle null or non-numeric values
     * themselves.
     */
    public String total;

    public LabelListWithCountResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
