/*
 * Response type whose BaseResult payload is a list of BrandListModel entries; it adds no fields.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class BrandListResult extends BaseResult<ArrayList<BrandListModel>> {

    public BrandListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
