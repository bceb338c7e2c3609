/*
 * Renders the home brand product list in a RecyclerView from the entries held by
 * MainProductListManager, choosing a product card or an advert image for each entry type.
 * getItemViewType reads each entry's type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder hands the position to that holder, which fetches its data from the manager
 * again. The holders share the fragment, used for image loading and action clicks, and the
 * context. The product card stores its position as view tags so that click handlers can look the
 * entry back up, and adverts are sized from their declared width-by-height ratio at bind time.
 */
package com.prisavia.jalsalia.home.Go;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.SuperScriptModel;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.home.MainProductListFragment;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.uilib.widget.RatioImageView;

import java.util.ArrayList;

/**
 * 首页品牌商品列表Adapter
 * <p/>
 */
public class MainProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Passed to every GlideUtils image load and set as the click listener of each product's action
     * button.
     */
    MainProductListFragment mFragment;
    /**
     * Single source of entries: count, view type and bound data all come from it, so it must hold
     * the new data before the adapter is notified.
     */
    MainProductListManager mManager;

    public MainProductListAdapter(MainProductListFragment fragment, MainProductListManager manager) {
        super();
        mFragment = fragment;
        mManager = manager;
        // The context is the fragment's activity, so the adapter has to be built while the
        // fragment is attached.
        mContext = fragment.getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the three type constants produce a holder. The advert holders wrap a RatioImageView
        // created in code rather than an inflated layout.
        switch (viewType) {
            case MainProductListManager.TYPE_PRODUCT:
                holder = new ProductViewHolder(mLayoutInflater.inflate(R.layout.item_main_product, null));
                break;
            case MainProductListManager.TYPE_HOTAD:
                //这里是一个广告图，宽高写死
                holder = new HotAdViewHolder(new RatioImageView(mContext));
                break;
            case MainProductListManager.TYPE_TITLEAD:
                //这里是一个广告图，宽高写死
                holder = new TitelAdViewHolder(new RatioImageView(mContext));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The width and height passed to bindAd are fallback proportions, used when an advert has
        // no ad_size: 704x266 for hot adverts and 750x80 for title adverts.
        switch (holder.getItemViewType()) {
            case MainProductListManager.TYPE_PRODUCT:
                ((ProductViewHolder) holder).bindProduct(holder, position);

                break;
            case MainProductListManager.TYPE_HOTAD:
                ((HotAdViewHolder) holder).bindAd(holder, position, 704, 266);
                break;
            case MainProductListManager.TYPE_TITLEAD:
                ((TitelAdViewHolder) holder).bindAd(holder, position, 750, 80);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type was set by MainProductListManager.processDataList from the server's item type
        // string.
        VariableData variableData = mManager.getData(position);

        return variableData.getType();
    }

    @Override
    public int getItemCount() {
        return mManager.getDataSize();
    }

    /**
     * Product card showing image, name, prices, buy count, sold-out overlay and an optional
     * superscript badge.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView mProductImageView;
        ImageView mSaleOutImageView;
        ImageView mSuperscriptsImageView;
        TextView mProductName;
        TextView mProductPrice;
        TextView mProductPrePrice;
        TextView mProductBuyCount;
        ImageView mProductAction;


        public ProductViewHolder(View itemView) {
            super(itemView);
            mProductImageView = (ImageView) itemView.findViewById(R.id.img_product);
            mSaleOutImageView = (ImageView) itemView.findViewById(R.id.img_sale_out);
            mSuperscriptsImageView = (ImageView) itemView.findViewById(R.id.img_superscripts);
            mProductName = (TextView) itemView.findViewById(R.id.txt_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.txt_price);
            mProductPrePrice = (TextView) itemView.findViewById(R.id.txt_preprice);
            mProductBuyCount = (TextView) itemView.findViewById(R.id.txt_buycount);
            mProductAction = (ImageView) itemView.findViewById(R.id.txt_product_action);
            // Action clicks go straight to the fragment, which receives the button carrying the
            // position tag set in updateActionView.
            mProductAction.setOnClickListener(mFragment);
            itemView.setOnClickListener(productOntlickListener);
        }

        View.OnClickListener productOntlickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position that bindProduct stored as the item view's tag, so the tag
                // must be set before any click can arrive.
                int position = (Integer) v.getTag();

                ProductListEntity brandResult = (ProductListEntity) mManager.getData(position).getData();

                // Opens the product detail with the current schedule label's title plus the
                // product and virtual brand ids.
                ProductDetail.startMe(mContext, mManager.getScheduleLabel().getTitle(), brandResult.getProduct_id(),
                        brandResult.getVirtual_brand_id(), false, 5);

            }
        };


        private void bindProduct(RecyclerView.ViewHolder holder, int position) {
            ProductListEntity brandResult = (ProductListEntity) mManager.getData(position).getData();
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Tagging on every bind keeps the position current as recycled views move to new rows.
            productViewHolder.itemView.setTag(position);

            String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mFragment, productViewHolder.mProductImageView, downUrl, R.drawable.default_image_list);

            // When a brand store name is present it is put in front with a space, e.g. store "A"
            // and product "B" show "A B".
            if (TextUtils.isEmpty(brandResult.getBrand_store_name())) {
                productViewHolder.mProductName.setText(brandResult.getProduct_name());
            } else {
                productViewHolder.mProductName.setText(String.format("%s %s", brandResult.getBrand_store_name(), brandResult.getProduct_name()));
            }
            productViewHolder.mProductPrice.setText(CommonUtils.getFormatJalsaLiaPrice(brandResult.jalsalia_price_multiple));
            productViewHolder.mProductPrePrice.setText(CommonUtils.getFormatMarketPrice(brandResult.market_price_multiple));
            // A null sale count shows as two spaces and 0 before the suffix; otherwise the count
            // gets the same two-space padding.
            productViewHolder.mProductBuyCount.setText(String.format("%1$s人已买",
                    Utils.isNull(brandResult.getDisplay_sale_uv()) ? "  0" : "  " + brandResult.getDisplay_sale_uv()));

            ArrayList<SuperScriptModel> superScripts = brandResult.getSuperscripts();
            // Only the first superscript badge is shown. INVISIBLE rather than GONE keeps the
            // badge's layout space when there is none.
            if (superScripts != null && superScripts.size() > 0) {
                SuperScriptModel superScriptModel = superScripts.get(0);
                productViewHolder.mSuperscriptsImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mFragment, productViewHolder.mSuperscriptsImageView, superScriptModel.getIcon());
            } else {
                productViewHolder.mSuperscriptsImageView.setVisibility(View.INVISIBLE);
            }

            updateActionView(position, productViewHolder);
        }

        /**
         * Re-tags the action button with the position and reapplies the sold-out state from the
         * current entry.
         */
        public void updateActionView(int position, ProductViewHolder productViewHolder) {
            productViewHolder.mProductAction.setTag(position);
            ProductListEntity brandResult = (ProductListEntity) mManager.getData(position).getData();
            // A sold_out value of "1" or "2" counts as sold out: the overlay shows and the action
            // button is disabled. Both branches set both views because a recycled holder keeps the
            // previous row's state.
            if (brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"))) { //售空
                productViewHolder.mSaleOutImageView.setVisibility(View.VISIBLE);
                productViewHolder.mProductAction.setEnabled(false);
            } else {
                productViewHolder.mSaleOutImageView.setVisibility(View.GONE);
                productViewHolder.mProductAction.setEnabled(true);
            }
            productViewHolder.mProductBuyCount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Full-width advert image whose height follows the advert's own aspect ratio; also the base of
     * the title advert holder.
     */
    public class HotAdViewHolder extends RecyclerView.ViewHolder {

        private int mWidth;
        RatioImageView mImageView;

        public HotAdViewHolder(View itemView) {
            super(itemView);
            mImageView = (RatioImageView) itemView;
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Starts at the default hot-advert proportions; bindAd replaces the size for each
            // entry.
            mImageView.setOriginalSize(704f, 266f);
            // 图片显示宽度
            mWidth = AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 12);
        }

        /**
         * Overridden by TitelAdViewHolder to swap only the placeholder.
         */
        protected int getPlaceHolderImage() {
            return R.drawable.default_image_operation_goods;
        }

        public void bindAd(RecyclerView.ViewHolder holder, final int position, int defaultWidth, int defaultHeight) {
            final AdvertisementItem advEntity  = (AdvertisementItem) mManager.getData(position).getData();

            HotAdViewHolder adViewHolder = (HotAdViewHolder) holder;

            if (advEntity != null) {
                double radio;
                // ad_size is read as "width*height" and the ratio is height over width. E.g.
                // "750*80" gives 80/750 ≈ 0.107, so with an mWidth of 1068px the image is set to
                // 1068x113 after truncation.
                if (!TextUtils.isEmpty(advEntity.ad_size)) {
                    String[] sizeArray = advEntity.ad_size.split("\\*");
                    radio = NumberUtils.getDouble(sizeArray[1]) / NumberUtils.getDouble(sizeArray[0], 1.0);
                } else {
                    // Casting before dividing makes 266/704 give about 0.378 instead of integer 0.
                    radio = (double) defaultHeight / defaultWidth;
                }
                double newHeight = mWidth * radio;
                (adViewHolder.mImageView).setOriginalSize(mWidth, (int) newHeight);
                adViewHolder.mImageView.setVisibility(View.VISIBLE);
                adViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the ad id, placement zone and list position, then follows the
                        // advert's link.
                        CpEvent.trig("active_weipintuan_focus_figure", new Pair("ad_id", advEntity.bannerId),
                                new Pair("ad_place_id", advEntity.zone_id),
                                new Pair("ad_rank", position));
                        SupportAdvertUtils.handleADUrlJump(mContext, advEntity);
                    }
                });
                String advertImgUrl = ImageUrlUtility.buildUrl(advEntity.filename, IImageType.AD_LIST, mContext);
                GlideUtils.loadImage(mFragment, adViewHolder.mImageView, advertImgUrl, adViewHolder.getPlaceHolderImage(), 0, true, false);
            } else {
                // A null advert hides the image and clears the listener, so a recycled view cannot
                // open the previous advert.
                adViewHolder.mImageView.setVisibility(View.GONE);
                adViewHolder.mImageView.setOnClickListener(null);

            }
        }
    }


    /**
     * Title advert holder that reuses HotAdViewHolder's ratio sizing, visibility and click
     * handling and changes only the placeholder image.
     */
    public class TitelAdViewHolder extends HotAdViewHolder {

        public TitelAdViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected int getPlaceHolderImage() {
            return R.mipmap.default_image_ad_title;
        }
    }
}
