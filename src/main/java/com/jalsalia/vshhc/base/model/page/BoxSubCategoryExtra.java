/*
 * Page extra that bundles a category model, a stock flag, a category name string and the list of
 * selected size strings.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.base.network.results.CategoryListModel;

import java.util.List;

public class BoxSubCategoryExtra extends BaseExtra{

    public CategoryListModel categoryListModel;
    public boolean hasStock;
    public String categoryOneName;
    public List<String> selectedSizes;
}
