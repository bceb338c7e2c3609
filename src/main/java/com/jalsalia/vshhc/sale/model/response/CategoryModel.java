/*
 * Serializable category entry with id, name, image and a list of sub-category names;
 * serialVersionUID is fixed at 1, so serialized forms keep matching while the fields stay
 * compatible.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String categoryId;
    public String name;
    public String image;
    public ArrayList<String> subCategoryNames;

    public CategoryModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
