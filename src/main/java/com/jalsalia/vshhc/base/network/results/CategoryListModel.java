/*
 * Category tree node: subCategories holds nested CategoryListModel nodes, so the depth is bounded
 * only by the data received.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListModel implements Serializable{
    public String categoryId;
    public String name;
    public String desc;
    public String imageURL;
    /**
     * Has no initializer, so code walking the tree must stop on a null list as well as an empty
     * one.
     */
    public ArrayList<CategoryListModel> subCategories;

    public CategoryListModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
