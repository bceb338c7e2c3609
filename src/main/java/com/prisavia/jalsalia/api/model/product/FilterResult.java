/*
 * Declares a BaseResult subclass whose type argument is List<FilterEntity>; it adds nothing beyond
 * its constructor.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class FilterResult extends BaseResult<List<FilterEntity>> {

    public FilterResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
