/*
 * Request parameters with warehouse, userToken and productIds, all plain Strings, so productIds is
 * a single value rather than a list type.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioSectionalInfoParam extends BaseRequest {
    public String warehouse;
    public String userToken;
    public String productIds;

    public AgioSectionalInfoParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
