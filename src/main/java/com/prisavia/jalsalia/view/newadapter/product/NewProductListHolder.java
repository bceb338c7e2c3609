/*
 * View-holder types for the product rows. ListHolder pairs two cell holders of the same type,
 * matching the adapter's two-product rows, and each cell holder extends ListBaseOneHolder so the
 * adapter can show or hide a cell through contentView. The three cell types hold the views of the
 * normal, pre-heat and exclusive-sale layouts. NewProductListHeaderBase extends ListParentHolder.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NewProductListHolder
{
    public static class ListParentHolder
    {
        public boolean isFirstType;
    }

    public static class ListBaseOneHolder
    {
        /**
         * Root of one cell; getView toggles its visibility.
         */
        public View contentView;
    }

    public static class ListHolder<T1> extends ListParentHolder
    {
        /**
         * Holder for the row's first product; secondHolder is for the second, or the hidden cell
         * when none exists.
         */
        public T1 oneHolder;
        public T1 secondHolder;
    }

    public static class ListNormalOneHolder extends ListBaseOneHolder
    {
        public ImageView myImageView;
        public View sellOutView;
        public TextView discountTextView;
        public TextView agioTextView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView remainCountTextView;
        public TextView savePrice;
        public View mobileSpecialView;
        public ImageView water_mark_img01;
        public ImageView water_mark_img02;
        public View onePriceView;// 一口价
    }

    /** 预热 */
    public static class ListPreHeatOneHolder extends ListBaseOneHolder
    {
        public ImageView myImageView;
        public View sellOutView;
        public TextView discountTextView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView remainCountTextView;
    }

    /** 专享专场 */
    public static class ListExclusiveOneHolder extends ListBaseOneHolder
    {
        public ImageView myImageView;
        public View sellOutView;
        public TextView agioTextView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView remainCountTextView;
        public TextView specailTextView;
        public TextView savePriceTextView;
    }
}
