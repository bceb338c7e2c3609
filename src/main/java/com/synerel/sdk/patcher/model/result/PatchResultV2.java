/*
 * Response type for the patch query. Its payload is a map from string keys to PatchInfoV2 entries,
 * and it adds no members of its own.
 */
package com.synerel.sdk.patcher.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

public class PatchResultV2 extends BaseResult<Map<String, PatchInfoV2>> {
    public PatchResultV2() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
