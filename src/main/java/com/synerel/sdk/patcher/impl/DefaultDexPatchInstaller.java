/*
 * Applies a downloaded patch by passing the file to DexLoadUtil.applyPatch and reports the outcome
 * to an optional PatchApplyListener. Any Throwable raised while applying is caught, printed and
 * turned into a false result, so install returns a boolean instead of throwing.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.patcher.PatchInstaller;
import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;

/**
 * 默认的补丁生效器
 */
public class DefaultDexPatchInstaller implements PatchInstaller {

    private PatchApplyListener applyListener;

    public DefaultDexPatchInstaller() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public boolean install(Context context, PatchInfoV2 patch, File compressedPatchFile) {
        // The initial true is always replaced, either by applyPatch's result or by false in the
        // catch.
        boolean apply = true;

        try {
            apply = DexLoadUtil.applyPatch(compressedPatchFile);

            // If the listener itself throws here, the catch below reports the same patch a second
            // time, now as failed.
            if(applyListener != null) {
                // A false return from applyPatch is reported with the reason not_supported, the
                // same reason used when an exception occurs.
                applyListener.onPatchApplied(patch, apply, apply ? "apply_success" : "not_supported");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            apply = false;

            if(applyListener != null) {
                applyListener.onPatchApplied(patch, false, "not_supported");
            }
        }

        return apply;
    }

    public interface PatchApplyListener {
        void onPatchApplied(PatchInfoV2 patch, boolean success, String reason);
    }

    public void setApplyListener(PatchApplyListener applyListener) {
        this.applyListener = applyListener;
    }
}
