/*
 * Typed response wrapper whose BaseResult payload is a list of plain strings; the constructor only
 * prints the HackLoger class when ClassVerifier.PREVENT_VERIFY is true.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class CategoryListResult extends BaseResult<List<String>> {
    public CategoryListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
