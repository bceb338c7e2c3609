/*
 * Forwards patch-list requests to whatever PatcherManager PatcherCreator returns, so a manager
 * injected through PatcherCreator.setPatcherManager serves the request.
 */
package com.synerel.sdk.patcher.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.customer.PatcherCreator;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 补丁逻辑控制器
 *
 */
public class PatcherController {

    public PatcherController() {
        if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
    }

    /**
     * 请求获取补丁信息 根据channel
     *
     * @param cb 请求结果回调类
     */
    public void getPatchesV2(PatcherParam2 param, VipAPICallback cb) {
        // The manager is fetched on each call rather than kept in a field, so a later injection
        // takes effect at once.
        PatcherCreator.getSessionManager().getPatchesV2(param, cb);
    }
}
