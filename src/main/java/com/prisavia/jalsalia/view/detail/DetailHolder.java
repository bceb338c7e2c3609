/*
 * Holds the data loaded for one product detail page, such as the product wrapper, SKU list, custom
 * phone result, brand id, SKU ids and sale and selection flags, in public fields with getters for
 * some of them.
 */
package com.prisavia.jalsalia.view.detail;

import android.util.SparseArray;

import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;

import java.util.ArrayList;

public class DetailHolder {

    public ProductResultWrapper product;

    public ArrayList<SkuResultItem> sku;

    public CustomPhoneResult phoneResult;

    public int brandID;

    public int[] mLevings;

    public SparseArray<Integer> mark_sku;

    /**
     * Fields without an initializer take Java defaults (null, 0 or false) until assigned.
     */
    public boolean onSellState = false;

    public String[] mProductSizes;

    public boolean isPerformSellOut;

    public boolean isPerformNotSell;

    public int markIndex;

    public boolean isSupplier;

    public int[] mSkuIds;

    public int channel_id;

    /**
     * The getters return the stored references, so the list and arrays are shared with the caller;
     * fields can also be written directly because they are public.
     */
    public int getBrandID() {
        return brandID;
    }

    public ProductResultWrapper getProduct() {
        return product;
    }

    public ArrayList<SkuResultItem> getSku() {
        return sku;
    }

    public CustomPhoneResult getCustomPhone() {
        return phoneResult;
    }

    public void setCustomPhone(CustomPhoneResult mPhoneResult) {
        this.phoneResult = mPhoneResult;
    }

    public int[] getmLevings() {
        return mLevings;
    }

    public int getInitialMarkIndex() {
        return markIndex;
    }

    public boolean isSupplier() {
        return isSupplier;
    }

    public int[] getmSkuIds() {
        return mSkuIds;
    }

}
