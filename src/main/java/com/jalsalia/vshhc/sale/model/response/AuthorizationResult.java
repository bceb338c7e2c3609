/*
 * Response wrapper typing the BaseResult payload as a List of String; it adds no fields or logic
 * to BaseResult.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class AuthorizationResult extends BaseResult<List<String>> {
    public AuthorizationResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
