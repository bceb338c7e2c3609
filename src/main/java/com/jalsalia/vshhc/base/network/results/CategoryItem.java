/*
 * Pairs a second-level category name with a list of brand name strings.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * 二级分类下品牌（提供给首页的数据）
 */
public class CategoryItem {
    // 二级分类名称
    public String name;
    // 该二级分类下的品牌
    public ArrayList<String> subCategoryNames;

    public CategoryItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
