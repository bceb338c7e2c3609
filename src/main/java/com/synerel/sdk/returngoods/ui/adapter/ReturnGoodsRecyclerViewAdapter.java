/*
 * RecyclerView adapter that shows the products of a return order, one row per ReturnProduct, all
 * in the same layout. ProductItemViewHolder finds its views once. setData then fills the name,
 * size, price and image from productInfo, and the quantity from the ReturnProduct itself. Prices
 * pass through formatValueCompat before they are shown.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.ReturnProduct;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import in.srain.cube.views.ptr.recyclerview.CommonRecyclerViewAdapter;
import in.srain.cube.views.ptr.recyclerview.RecyclerViewAdapterItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 退货单适配器
 */
public class ReturnGoodsRecyclerViewAdapter extends CommonRecyclerViewAdapter<ReturnProduct>
{
    private Context mContext;

    public ReturnGoodsRecyclerViewAdapter(Context context, List<ReturnProduct> dataSource)
    {
        super(context, dataSource);
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
        this.mContext = context;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type)
    {
        // The view type is ignored, so every row uses the same holder class and layout.
        return new ProductItemViewHolder(mContext, R.layout.sdk_return_detail_product_list_item);
    }

    private class ProductItemViewHolder extends RecyclerViewAdapterItem<ReturnProduct>
    {
        public ImageView product_img;
        public TextView product_name;
        public TextView product_size;
        public TextView product_num;
        public TextView product_amount;

        public ProductItemViewHolder(Context context, int layoutResId)
        {
            super(context, layoutResId);
            if (ClassVerifier.PREVENT_VERIFY)
            {
                System.out.println(HackLoger.class);
            }
            // Views are looked up once per holder and then reused on each setData call.
            product_img = (ImageView) getView(R.id.product_img);
            product_name = (TextView) getView(R.id.product_name);
            product_size = (TextView) getView(R.id.product_size);
            product_num = (TextView) getView(R.id.product_num);
            product_amount = (TextView) getView(R.id.product_amount);
        }

        @Override
        public void setData(ReturnProduct data, int position)
        {
            GoodsModel good = data.productInfo;
            // Without productInfo, the name, size, price and image views are left untouched, and
            // only the quantity below is set.
            if (good != null)
            {
                String productName = good.name;
                product_name.setText(productName);
                product_size.setText(String.format(mContext.getString(R.string.return_detail_product_size), good.sizeName));
                // The price comes from jalsaliaPrice and is formatted before it is put into the
                // amount template.
                product_amount.setText(String.format(mContext.getString(R.string.return_detail_product_amount), formatValueCompat(good.jalsaliaPrice)));
                // The image is loaded only for a non-empty URL, with goodlist_image_default_bg
                // passed as the default image.
                if (!TextUtils.isEmpty(good.image))
                {
                    GlideUtils.loadImage(mContext, product_img, good.image, R.drawable.goodlist_image_default_bg, 0.0F, false, false);
                }
            }
            // Quantity is set whether or not productInfo is present.
            product_num.setText(String.format(mContext.getString(R.string.return_detail_product_num), data.num));
        }
    }

    /**
     * Turns a price string into text with two decimals via NumberUtils.format. Null or empty input
     * gives "0". A parse or format exception is swallowed and also leaves "0".
     */
    protected CharSequence formatValueCompat(String src)
    {
        String value = "0";
        if (TextUtils.isEmpty(src))
        {
            value = "0";
        } else
        {
            try
            {
                double dvalue = NumberUtils.getDouble(src);
                value = NumberUtils.format(dvalue, 2);
            } catch (Exception ignored)
            {
            }
        }
        return value;
    }
}
