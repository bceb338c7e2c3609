/*
 * Callback that receives a dex file string along with the apply and verify results.
 */
package com.synerel.sdk.patcher;

public interface PatchApplyListener {

    void onApply(String dexFile, boolean success, boolean dexVerifyRet);

}
