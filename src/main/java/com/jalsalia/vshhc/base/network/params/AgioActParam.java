/*
 * Holds the query fields for a paged request: warehouse, userToken, sort, topGids, brandId,
 * sortId, and start and limit as ints.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioActParam extends BaseRequest {
    public String warehouse;
    public String userToken;
    public String sort;

    public String topGids;
    public String brandId;

    /**
     * Both ints default to 0 when not assigned, while the String fields default to null.
     */
    public int start;
    public int limit;

    public String sortId;

    public AgioActParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
