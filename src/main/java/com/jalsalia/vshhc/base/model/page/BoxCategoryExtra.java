/*
 * Page extra holding a single GoodListCacheBean along with the inherited tag.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;

public class BoxCategoryExtra extends BaseExtra{

    public GoodListCacheBean mGoodListCacheBean;
}
