/*
 * Request parameters with warehouse, brandId and an int level.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CategoryListParam extends BaseRequest {
    public String warehouse;
    public String brandId;

    /**
     * Defaults to 0 when not assigned.
     */
    public int level;

    public CategoryListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
