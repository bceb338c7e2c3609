/*
 * Binds a list of TodayHotPresenter.HotData entries to three kinds of rows. getItemViewType reads
 * each entry's type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder casts the entry's data to ProductListEntity for types 0 and 1, or to
 * AdvertisementItem for type 2, before calling the holder's bind. LinearProductHolder reuses all
 * of GridProductHolder's binding and then recolours ranks 1 to 3.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.presenter.TodayHotPresenter;
import com.prisavia.jalsalia.ui.widget.LabelTextView;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.List;

public class TodayHottestProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<TodayHotPresenter.HotData> mData;
    /**
     * Format string for buy counts, loaded once from resources in the constructor and filled by
     * String.format in GridProductHolder.bind.
     */
    private String format_count = null;

    public TodayHottestProductsAdapter(Context ctx, List<TodayHotPresenter.HotData> data) {
        mContext = ctx;
        // The list is kept as passed, not copied, so changes the caller makes to it show up on the
        // next bind or count.
        mData = data;
        format_count = mContext.getString(R.string.buy_count_formal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0, 1 or 2 leaves holder null and returns it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todayhosttest_products, parent, false);
                holder = new GridProductHolder(grid);
                break;
            case 1:
                View linear = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todayhosttest_header, parent, false);
                holder = new LinearProductHolder(linear);
                break;
            case 2:
                View ad = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todayhosttest_adheader, parent, false);
                holder = new AdHolder(ad);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides which cast is made, so an entry's getType must match what getData
        // holds, or the cast throws ClassCastException.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ProductListEntity productGrid = (ProductListEntity) mData.get(position).getData();
                GridProductHolder productsHolder = (GridProductHolder) holder;
                productsHolder.bind(productGrid, mData.get(position).rank);
                break;
            case 1:
                ProductListEntity productLinear = (ProductListEntity) mData.get(position).getData();
                LinearProductHolder headerholder = (LinearProductHolder) holder;
                headerholder.bind(productLinear, mData.get(position).rank);
                break;
            case 2:
                AdvertisementItem item = (AdvertisementItem) mData.get(position).getData();
                AdHolder adholder = (AdHolder) holder;
                adholder.bind(item);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type drives both inflation and binding.
        return mData.get(position).getType();
    }

    @Override

    public int getItemCount() {
        // A null list reports zero items rather than throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of one product cell. For each optional view, bind sets visibility in both
     * branches, so a recycled holder drops the earlier product's state.
     */
    public class GridProductHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TextView txt_storename;
        public TextView txtName;

        public TextView txtPrice;
        public TextView txtPrePrice;

        public ImageView buyCountImageView;
        public TextView txtBuycount;

        public TextView txtDiscount;
        public ImageView img_saleout;

        public LabelTextView labelText;
        public ImageView superscriptsImageView;

        public GridProductHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            txt_storename = (TextView) itemView.findViewById(R.id.txt_storename);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtPrice = (TextView) itemView.findViewById(R.id.txt_price);
            txtPrePrice = (TextView) itemView.findViewById(R.id.txt_preprice);
            buyCountImageView = (ImageView) itemView.findViewById(R.id.buy_count_ImageView);
            txtBuycount = (TextView) itemView.findViewById(R.id.txt_buycount);
            txtDiscount = (TextView) itemView.findViewById(R.id.txt_discount);
            img_saleout = (ImageView) itemView.findViewById(R.id.img_saleout);
            labelText = (LabelTextView) itemView.findViewById(R.id.labelText);
            superscriptsImageView = (ImageView) itemView.findViewById(R.id.img_superscripts);
        }

        /**
         * Fills the cell from the product and its rank, and wires a click that starts
         * ProductDetail with the product and virtual brand ids.
         */
        public void bind(final ProductListEntity product, int rank) {
            //商品图片
            String downUrl = ImageUrlUtility.buildUrl(product.getSmall_image(),
                    IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mContext, imageView, downUrl, R.drawable.default_image_list);
            //仓库名称
            if (!TextUtils.isEmpty(product.getBrand_store_name())) {
                txt_storename.setVisibility(View.VISIBLE);
                txt_storename.setText(product.getBrand_store_name());
            } else {
                txt_storename.setVisibility(View.GONE);
            }
            txtName.setText(product.getProduct_name());
            //vip价格
            txtPrice.setText(CommonUtils.getFormatJalsaLiaPrice(product.jalsalia_price_multiple));
            //市场价格
            txtPrePrice.setText(CommonUtils.getFormatMarketPrice(product.market_price_multiple));
            // 折扣
            txtDiscount.setVisibility(TextUtils.isEmpty(product.discount_multiple) ? View.GONE : View.VISIBLE);
            txtDiscount.setText(product.discount_multiple);
            // An empty or null display_sale_uv counts as "0", so the buy-count text always has a
            // number to fill in.
            String buyCount = "0";
            if (TextUtils.isEmpty(product.getDisplay_sale_uv())) {
                buyCount = "0";
            } else {
                buyCount = product.getDisplay_sale_uv();
            }
            txtBuycount.setText(CommonUtils.getDisplaySaleUV(format_count, buyCount));

            // 售完标志
            boolean isSaleout = product.getSold_out().equals("1") || product.getSold_out().equals("2");
            img_saleout.setVisibility(isSaleout ? View.VISIBLE : View.INVISIBLE);
            String topNum = "";
            // Pads single-digit ranks to two characters: rank 7 gives "07", rank 12 stays "12" and
            // rank 0 gives "00".
            if (rank < 10) {
                topNum = "0" + rank;
            } else {
                topNum = "" + rank;
            }
            // Grid cells use a transparent20 background behind the rank, and LinearProductHolder
            // replaces it for ranks 1 to 3.
            labelText.setBackgroundAndNum(mContext.getResources().getColor(R.color.transparent20), "" + topNum);
            // The final text is format_count filled with buyCount, replacing the text set from
            // CommonUtils.getDisplaySaleUV above.
            String combinationStr = String.format(format_count, buyCount);
            txtBuycount.setText(combinationStr);
            // The listener captures this bind's product, so a recycled view opens the product it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_TodayHost,
                            product.getProduct_id(), product.getVirtual_brand_id(), false, 5);
                }
            });
            // Only the first superscript icon is shown. An empty or null list hides the icon while
            // keeping its space.
            List<SuperScriptModel> superScripts = product.getSuperscripts();
            if (superScripts != null && superScripts.size() > 0) {
                SuperScriptModel superScriptModel = superScripts.get(0);
                superscriptsImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, superscriptsImageView, superScriptModel.getIcon());
            } else {
                superscriptsImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Full-width row for view type 1, built on the header layout, which adds a top line view that
     * bind colours by rank.
     */
    public class LinearProductHolder extends GridProductHolder {
        public View line;

        public LinearProductHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.top_lineview);
        }

        @Override
        public void bind(ProductListEntity product, int rank) {
            // super.bind runs first so the rank colours below overwrite the grid's label
            // background.
            super.bind(product, rank);
            // Ranks 1, 2 and 3 each get their own colour on the label, top line and buy-count
            // text, plus a matching buy-count icon. Other ranks fall through with no change here.
            switch (rank) {
                case 1:
                    labelText.setBackgroundAndNum(Color.parseColor("#ff483a"), "0" + rank);
                    line.setBackgroundColor(Color.parseColor("#ff483a"));
                    buyCountImageView.setImageResource(R.drawable.ic_todayhosttest_champion_count);
                    txtBuycount.setTextColor(Color.parseColor("#ff483a"));
                    break;
                case 2:
                    labelText.setBackgroundAndNum(Color.parseColor("#fd8a1a"), "0" + rank);
                    line.setBackgroundColor(Color.parseColor("#fd8a1a"));
                    txtBuycount.setTextColor(Color.parseColor("#fd8a1a"));
                    buyCountImageView.setImageResource(R.drawable.ic_todayhosttest_runup_count);
                    break;
                case 3:
                    labelText.setBackgroundAndNum(Color.parseColor("#67a50e"), "0" + rank);
                    line.setBackgroundColor(Color.parseColor("#67a50e"));
                    txtBuycount.setTextColor(Color.parseColor("#67a50e"));
                    buyCountImageView.setImageResource(R.drawable.ic_todayhosttest_thirdplace_count);
                    break;
            }
        }
    }

    /**
     * Row for advert entries, which shows only the advert image built from the item's filename.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AdHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }

        public void bind(AdvertisementItem item) {
            //广告图片
            String advertImgUrl = ImageUrlUtility.buildUrl(item.filename,
                    IImageType.AD_LIST, mContext);
            GlideUtils.loadImage(mContext, imageView, advertImgUrl, R.drawable.default_image_operation_goods);
        }
    }
}
