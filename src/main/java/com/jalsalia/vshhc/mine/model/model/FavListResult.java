/*
 * Result type that fixes BaseResult's type argument to an ArrayList of FavModel, so its payload is
 * a list of favourite brands.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class FavListResult extends BaseResult<ArrayList<FavModel>> {

    public FavListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
