/*
 * Page extra describing one goods entry: the GoodList item, ad id and rank strings, origin flags
 * and page name, share data and a category property.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;

public class GoodDetailExtra extends BaseExtra{

    public GoodList goodList;
    public String adId;
    public String goodsRank;
    /**
     * pageFrom is an int code, while originPageName carries the origin as text.
     */
    public int pageFrom;
    public boolean fromGood;
    public ShareUrlModel shareUrlModel;
    public boolean fromHasStockPush;
    public String originPageName;
    public boolean isGift;//是否是赠品
    public CategoryProperty categoryProperty;

}
