/*
 * Response wrapper whose payload is a list of ProductListEntity items with no total; the
 * constructor does work only under ClassVerifier.PREVENT_VERIFY.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class ProductListResult extends BaseResult<List<ProductListEntity>> {
    public ProductListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
