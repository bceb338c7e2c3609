/*
 * Serializable request parameters for sizes within a second-level category, chosen by its name
 * rather than an id, within a brand and warehouse.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

import java.io.Serializable;

public class SubCategorySizeParam extends BaseRequest implements Serializable {

    public String warehouse;
    public String brandId;
    public String categoryName2;

    public SubCategorySizeParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
