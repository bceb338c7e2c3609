/*
 * Response wrapper typing the BaseResult payload as an ArrayList of String; it adds no fields or
 * behaviour to BaseResult.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class SubCategorySizeResult extends BaseResult<ArrayList<String>> {
    public SubCategorySizeResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
