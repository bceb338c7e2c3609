/*
 * Combines several PatchVerifier instances into one: verify runs them in the order given to the
 * constructor and returns false at the first rejection, so later verifiers are not called for that
 * patch.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 把几个Verifier顺序组织起来，只有一个不通过，都不通过
 */
public class DefaultChainPatchVerifier implements PatchVerifier {

    private List<PatchVerifier> verifiers;

    public DefaultChainPatchVerifier(PatchVerifier... verifiers) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }

        // The capacity of 2 is only a sizing hint; any number of verifiers can be added.
        this.verifiers = new ArrayList<PatchVerifier>(2);

        Collections.addAll(this.verifiers, verifiers);
    }

    @Override
    public boolean verify(Context context, PatchInfoV2 patchInfo, File patchFile) {
        for (PatchVerifier verifier : this.verifiers) {
            if (!verifier.verify(context, patchInfo, patchFile)){
                return false;
            }
        }

        // With no verifiers passed to the constructor the loop does nothing, so an empty chain
        // accepts every patch.
        return true;
    }
}
