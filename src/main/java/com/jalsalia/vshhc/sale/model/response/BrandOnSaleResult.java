/*
 * Response wrapper whose BaseResult payload is an ArrayList of boxed Integer, so a null element
 * throws if it is unboxed to int.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class BrandOnSaleResult extends BaseResult<ArrayList<Integer>> {
    public BrandOnSaleResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
