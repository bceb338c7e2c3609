/*
 * Page extra wrapping a single GoodCategoryListCacheBean together with the inherited page tag.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;

public class CategoryListBoxExtra extends BaseExtra{

    public GoodCategoryListCacheBean goodCategoryListCacheBean;
}
