/*
 * Requests the list of patches: getPatchesV2 passes the caller's parameters and callback to
 * AQueryCallbackUtil.get for the APIConfig.GET_PATCH endpoint, with PatchResultV2 as the result
 * type.
 */
package com.synerel.sdk.patcher.Manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.patcher.model.result.PatchResultV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 补丁管理中心
 *
 */
public class PatcherManager {

    public PatcherManager() {
        // HackLoger is referenced only when ClassVerifier.PREVENT_VERIFY is true; otherwise
        // construction does nothing.
        if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
    }

    public void getPatchesV2(PatcherParam2 param, VipAPICallback cb) {
        AQueryCallbackUtil.get(APIConfig.GET_PATCH, param, PatchResultV2.class, cb);
    }
}
