/*
 * Request carrying the wanted avatar width and height as ints, both 0 unless set.
 */
package com.jalsalia.vshhc.mine.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class GetUserIconRequest extends BaseRequest {
    public int width;
    public int height;

    public GetUserIconRequest() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
