package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.util.List;

/**
 * remove patch that does not match filter rules
 * 
 * 
 */
public interface PatchCleaner {

    /**
     * Called with the patches that passed filtering in this run, excluding ones already applied.
     */
    void clean(Context context, List<PatchInfoV2> allPatchInfoV2);
}
