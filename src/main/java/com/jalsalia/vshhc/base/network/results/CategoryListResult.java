/*
 * Response type whose BaseResult payload is the list of top-level CategoryListModel tree nodes.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class CategoryListResult extends BaseResult<ArrayList<CategoryListModel>>{

    public CategoryListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
