/*
 * Binds a flat list of product cards: image, store name, name, prices, buy count, discount,
 * sold-out mark and a corner badge. Every row uses the same layout and view type. A card tap opens
 * product detail through startProductDetail, using the page type set by providePageListType.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.SuperScriptModel;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.statistics.util.Utils;

import java.util.List;

public class SimpleProductListAdapter extends RecyclerView.Adapter<SimpleProductListAdapter.SimpleProductViewHolder> {

    Context mContext;
    List<ProductListEntity> mProductList;
    String format_count;
    String mPageListType;
    /**
     * Should be called before any card is tapped; otherwise product detail receives a null page
     * type.
     */
    public void providePageListType(String pageListType) {
        mPageListType = pageListType;
    }
    public SimpleProductListAdapter(Context context,List<ProductListEntity> productList) {
        // A null context leaves the list and format string unset, and getItemCount then reports 0
        // rows.
        if (context == null) {
            return;
        }

        mProductList = productList;
        mContext = context;

        // The resource string is read once here and used as a String.format pattern that takes the
        // buy count as its single argument.
        format_count = mContext.getString(R.string.buy_count_formal);

    }


    @Override
    public SimpleProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_products, parent, false);
        return new SimpleProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleProductViewHolder holder, int position) {

        // The item is captured as final so the click listener opens the product bound at this
        // position.
        final ProductListEntity brandResult = mProductList.get(position);

        String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
        GlideUtils.loadImage(mContext, holder.imageView, downUrl, R.drawable.default_image_list);

        //store name
        if(Utils.notNull(brandResult.getBrand_store_name())) {
            holder.txt_storename.setVisibility(View.VISIBLE);
            holder.txt_storename.setText(brandResult.getBrand_store_name());
        } else{
            holder.txt_storename.setVisibility(View.GONE);
        }

        holder.txtName.setText(brandResult.getProduct_name());
        holder.txtPrice.setText(CommonUtils.getFormatJalsaLiaPrice(brandResult.jalsalia_price_multiple));

        holder.txtPrePrice.setText(CommonUtils.getFormatMarketPrice(brandResult.market_price_multiple));

        // A missing sales count is shown as "0" rather than left empty in the formatted text.
        String buyCount = TextUtils.isEmpty(brandResult.getDisplay_sale_uv()) ? "0" : brandResult.getDisplay_sale_uv();
        String combinationStr = String.format(format_count, buyCount);
        holder.txtBuycount.setText(combinationStr);
        // An empty discount hides the label; the text is set either way so a recycled card never
        // shows the previous value.
        holder.txtDiscount.setVisibility(TextUtils.isEmpty(brandResult.discount_multiple) ? View.GONE : View.VISIBLE);
        holder.txtDiscount.setText(brandResult.discount_multiple);

        // A sold_out value of "1" or "2" both mean sold out; any other value hides the mark.
        boolean isSaleout = brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2");
        if (isSaleout) {
            holder.img_saleout.setVisibility(View.VISIBLE);

        } else {
            holder.img_saleout.setVisibility(View.GONE);
        }

        holder.common_product_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startProductDetail(brandResult.getProduct_id(), brandResult.getVirtual_brand_id());
            }
        });

        List<SuperScriptModel> superScripts = brandResult.getSuperscripts();
        // Only the first superscript is shown. INVISIBLE rather than GONE keeps the badge's space
        // so the card layout does not shift.
        if (superScripts != null && superScripts.size() > 0) {
            SuperScriptModel superScriptModel = superScripts.get(0);
            holder.mSuperscriptsImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mContext,holder.mSuperscriptsImageView,superScriptModel.getIcon());
        } else {
            holder.mSuperscriptsImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list.
        return mProductList != null && mProductList.size() > 0 ? mProductList.size() : 0;
    }


    public class SimpleProductViewHolder extends RecyclerView.ViewHolder {

        public View common_product_layout;
        public ImageView imageView;
        public TextView txt_storename;
        public TextView txtName;
        public TextView txtPrice;
        public TextView txtPrePrice;
        public TextView txtBuycount;
        public TextView txtDiscount;
        public ImageView img_saleout;
        public ImageView mSuperscriptsImageView;

        public SimpleProductViewHolder(View convertView) {

            super(convertView);

            common_product_layout = convertView.findViewById(R.id.common_product_layout);

            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            txt_storename = (TextView) convertView.findViewById(R.id.txt_storename);
            txtName = (TextView) convertView.findViewById(R.id.txt_name);
            txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            txtPrePrice = (TextView) convertView.findViewById(R.id.txt_preprice);
            txtBuycount = (TextView) convertView.findViewById(R.id.txt_buycount);
            txtDiscount = (TextView) convertView.findViewById(R.id.txt_discount);

            img_saleout = (ImageView) convertView.findViewById(R.id.img_saleout);

            mSuperscriptsImageView = (ImageView)convertView.findViewById(R.id.img_superscripts);

        }
    }


    /**
     * Protected so a subclass can open a different screen; the base version passes the page type
     * and the brand id along with the product id.
     */
    protected void startProductDetail(String productId, String brandId) {
        ProductDetail.startMe(mContext, mPageListType,productId, brandId, false,5);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so any recycled holder fits any position.
        return 0;
    }

}
