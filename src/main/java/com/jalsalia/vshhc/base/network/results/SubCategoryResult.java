/*
 * Extends the local BaseResponse with a data list of CategoryItem, so it carries code and msg
 * beside the list.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class SubCategoryResult extends BaseResponse {
    // 商品分类列表结果
    public ArrayList<CategoryItem> data;

    public SubCategoryResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
