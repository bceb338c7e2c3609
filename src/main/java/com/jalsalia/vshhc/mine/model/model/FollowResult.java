/*
 * Result type that fixes BaseResult's type argument to an ArrayList of String values; nothing here
 * says what each string holds.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class FollowResult extends BaseResult<ArrayList<String>> {

    public FollowResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
