/*
 * Page extra that pairs a list of brand models with a list of selected brand Sn strings.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.base.network.results.BrandListModel;

import java.util.List;

public class BrandDrawerLayoutExtra extends BaseExtra {

    public List<BrandListModel> mBrandListModels;
    public List<String> mSelectedBrandSn;
}
