/*
 * Fetches patch information by passing the request parameters and callback straight to the session
 * controller from PatcherCreator; results arrive through the callback, not a return value.
 */
package com.synerel.sdk.patcher.impl;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.FetchPatchInfoFailedException;
import com.synerel.sdk.patcher.PatchFetcher;
import com.synerel.sdk.patcher.customer.PatcherCreator;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DefaultPatchFetcher implements PatchFetcher {

    public DefaultPatchFetcher() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void getPatches(PatcherParam2 param, VipAPICallback callback) throws FetchPatchInfoFailedException {
        // Nothing is caught here, so any exception thrown by getPatchesV2 reaches the caller.
        PatcherCreator.getSessionController().getPatchesV2(param, callback);
    }
}
