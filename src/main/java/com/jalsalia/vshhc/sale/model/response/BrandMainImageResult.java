/*
 * Response wrapper whose BaseResult payload is an ArrayList of BrandMainImageModel; its
 * constructor sets no fields and only performs the flag-guarded print of HackLoger.class.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.BrandMainImageModel;

import java.util.ArrayList;

public class BrandMainImageResult extends BaseResult<ArrayList<BrandMainImageModel>> {
    public BrandMainImageResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
