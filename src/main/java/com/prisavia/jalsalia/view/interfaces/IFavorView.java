/*
 * Receives favorites-screen results: skus for a brand, add-to-cart outcome, tabs, ads, recommended
 * brands, product and brand pages, data errors, favor status refresh and delete results. Products
 * and brands each have a set method that takes a showTitle flag and an add method that takes only
 * items.
 */
package com.prisavia.jalsalia.view.interfaces;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.FavorsRecommendBrandResult;
import com.jalsalia.sdk.middleware.model.FavorsResult;
import com.jalsalia.sdk.middleware.model.MyFavorTabsResult;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;

import java.util.ArrayList;
import java.util.List;

public interface IFavorView {

    /**
     * Two column-layout constants, with values 0 and 4.
     */
    public static final int DUO_COLUMN = 0;

    public static final int SOLO_COLUMN = 4;

    public void setSkus(String flag, String brandId, ArrayList<ProductSkuResult> results);

    public void setAddCartResult(int flag, String message);

    public void setTabs(List<MyFavorTabsResult.MyFavorTab> listTab);

    public void setAds(ArrayList<AdvertiResult> results);

    public void setRecommendBrand(FavorsRecommendBrandResult result);

    public void setProducts(ArrayList<FavorsResult.FavorsItem> items, boolean showTitle);

    public void addProducts(ArrayList<FavorsResult.FavorsItem> items);

    public void setBrands(ArrayList<FavorsResult.FavorsItem> items, boolean showTitle);

    public void addBrands(ArrayList<FavorsResult.FavorsItem> items);

    public void onDataException(int errorType, Exception e);

    public void performCartAnimation();

    public void refreshFavorStatus(Object object);

    public void setDeleteFavorResult(int resultCode, String favorId, String favorName, String favorType);
}
