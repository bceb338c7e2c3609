/*
 * Response wrapper that binds BaseResult's payload type to a list of FirstThirdCategoryModel
 * entries; it adds no fields, and its constructor does work only when ClassVerifier.PREVENT_VERIFY
 * is true.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class FirstThirdCategoryResults extends BaseResult<List<FirstThirdCategoryModel>> {
    public FirstThirdCategoryResults() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
