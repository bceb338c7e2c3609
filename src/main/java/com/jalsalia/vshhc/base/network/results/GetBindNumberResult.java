/*
 * Response type whose BaseResult payload is one BindNumber holding a mobile string.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetBindNumberResult  extends BaseResult<BindNumber> {

    public GetBindNumberResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
