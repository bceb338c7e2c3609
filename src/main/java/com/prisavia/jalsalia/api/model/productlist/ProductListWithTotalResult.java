/*
 * Carries the same list of ProductListEntity items as ProductListResult, plus a total kept as a
 * string that callers parse themselves.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class ProductListWithTotalResult extends BaseResult<List<ProductListEntity>> {
    public String total;

    public ProductListWithTotalResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
