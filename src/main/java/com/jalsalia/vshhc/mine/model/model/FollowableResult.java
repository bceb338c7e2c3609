/*
 * Result type that fixes BaseResult's type argument to an ArrayList of FollowableModel entries.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class FollowableResult extends BaseResult<ArrayList<FollowableModel>> {
    public FollowableResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
