/*
 * Builds one detail-page panel for a given integer item id and returns that panel's root view.
 * Each call creates a new panel from the same context, product wrapper, status and parent. The
 * gallery, PMS and detail info panels store themselves as their view's tag, so a caller can get
 * those panels back from the returned view.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;

public class DetailContentItemFactory {
    public static final int GALLERY = 1;

    public static final int PMS = 2;

    public static final int BRANDNAME = 3;

    public static final int PRICE_PANEL = 4;

    public static final int SKU_PANEL = 5;

    public static final int DETAIL_PANEL = 6;

    public static final int SERVICE_PANEL = 7;
    
    public static final int AD_PANEL = 8;

    public static final int MORE_DETAIL_PANEL = 9;
    
    /**
     * Ids outside 1 to 9 match no case and return null. PricePanel takes status before parent,
     * while every other constructor here takes parent then status.
     */
    public static View makeItem(Context context, int ItemId, ProductResultWrapper result,
            IDetailDataStatus status, ViewGroup parent) {
        View mView = null;
        switch (ItemId) {
            case GALLERY:
                mView = new GalleryPanel(context, result, parent, status).getView();
                break;
            case PMS:
                mView = new DetailPmsPanle(context, result, parent, status).getView();
                break;
            case BRANDNAME:
                mView = new PurchaseBrandNamePanel(context, result, parent, status).getView();
                break;
            case PRICE_PANEL:
                mView = new PricePanel(context, result, status, parent).getView();
                break;
            case SKU_PANEL:
                mView = new SkuPanel(context, result, parent, status).getView();
                break;
            case DETAIL_PANEL:
                mView = new DetailInfoPanel(context, result, parent, status).getView();
                break;
            case SERVICE_PANEL:
                mView = new PurchaseServicePanel(context, result, parent, status).getView();
                break;
            case AD_PANEL:
                mView = new AdertViewPanle(context, result, parent, status).getView();
                break;
                
            case MORE_DETAIL_PANEL:
                mView = new MoreDetailPanel(context, result, parent, status).getView();
                break;
        }
        return mView;
    }

    public static View makeBitmapItem(Context context, int pos) {
        // Inflated with a null root, so the layout params declared on the layout's root element
        // are not applied until the view is added to a parent.
        View item = LayoutInflater.from(context).inflate(R.layout.detail_bitmap_item, null, false);
        return item;
    }
}
