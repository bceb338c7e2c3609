/*
 * Response type whose payload is a HashMap of strings to strings, the concrete type that
 * DomainModel declares only as Map.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.HashMap;

public class DomainResult extends BaseResult<HashMap<String,String>> {
    public DomainResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
