/*
 * Page extra for a product list. It carries brand, price and ad item data, gid and coupon brand
 * strings, string-typed stock and sale mode values, a selected position and display flags.
 */
package com.jalsalia.vshhc.base.model.page;

import com.jalsalia.vshhc.sale.model.SalesADDataItem;

public class ProductListExtra extends BaseExtra {

    public String mBrandId;
    public String mMinPrice;
    public SalesADDataItem mSalesADDataItem;
    public int mFromType;
    public String mGidList;

    public String gid;
    public int cpFrom;
    public String brandsForCoupon;
    /**
     * This is a String here, unlike the boolean of the same name in BoxSubCategoryExtra.
     */
    public String hasStock;
    public String saleMode;

    public int selectPosition;

    public boolean mFromAgioActivePaper;
    public String mActiveType;
    public String mActiveGiveType;
    public String mPmsMsg;
    public boolean mNeedBrandStoreSn;
    public boolean mBrandFav;
    public boolean mHideBrandLogo;
}
