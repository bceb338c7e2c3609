/*
 * Binds the manager's mixed row list to a RecyclerView, turning each VariableData into one of
 * three row kinds: a full-width tip line, an advert banner or a product card. The adapter keeps no
 * data of its own. Item types, the count and every bind read HomeListManager by position, so the
 * manager's list must match what the RecyclerView has been told. Product cards store their bound
 * position as view tags so that the card's own click and the action button, which is forwarded to
 * the fragment, can look the entity up again.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The fragment supplies the context, is passed to every image load, and receives clicks on the
     * product action buttons.
     */
    HomeListFragment mFragment;
    HomeListManager mManager;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public HomeListAdapter(HomeListFragment fragment, HomeListManager manager) {
        this.mFragment = fragment;
        this.mManager = manager;
        // The fragment must already be attached to an activity when the adapter is built, which
        // holds in HomeListFragment.initView.
        this.mContext = fragment.getActivity();
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the manager's row, so it must be one of the three TYPE
        // constants that onCreateViewHolder and onBindViewHolder handle.
        return mManager.getData(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HomeListManager.TYPE_PRODUCT:
                // Inflating with no parent drops the layout root's own layout attributes, which is
                // why the advert and tip holders set their sizes in code.
                holder = new ProductViewHolder(mLayoutInflater.inflate(R.layout.item_main_product, null));
                break;
            case HomeListManager.TYPE_HOTAD:
                holder = new HotAdViewHolder(mLayoutInflater.inflate(R.layout.item_main_ad, null));
                break;
            case HomeListManager.TYPE_TIP:
                // Tip rows need no layout file: a bare TextView is created here and styled by
                // TipViewHolder.
                holder = new TipViewHolder(new TextView(mContext));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type is the one it was created for, so each cast below matches the holder
        // class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case HomeListManager.TYPE_PRODUCT:
                ((ProductViewHolder) holder).bindProduct(holder, position);
                break;
            case HomeListManager.TYPE_HOTAD:
                ((HotAdViewHolder) holder).bindHotAd(holder, position);
                break;
            case HomeListManager.TYPE_TIP:
                ((TipViewHolder) holder).bind();
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mManager.getDataSize();
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public TipViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            mTextView.setTextColor(0xFFCECECE);
            mTextView.setTextSize(11);
            mTextView.setGravity(Gravity.CENTER);
            // Full width and a fixed height of 25dp, converted to pixels for this context.
            mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 25)));
        }

        public void bind() {
            // The text is the label's description from the manager, not from the row data, so
            // every tip row shows the same line.
            mTextView.setText(mManager.getScheduleLabel().getDescribe());
        }
    }

    public class HotAdViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public HotAdViewHolder(View itemView) {
            super(itemView);
            this.mImageView = (ImageView) itemView.findViewById(R.id.ad_imageView);
            int width = AndroidUtils.getDisplayWidth();
            // Keeps the banner at a 704:266 aspect ratio across the screen width; for example, a
            // width of 1080 gives (int)(1080 * 266.0 / 704) = 408.
            int height = (int) (width * 266.0 / 704);
            FrameLayout.LayoutParams adlp = new FrameLayout.LayoutParams(width, height);
            adlp.gravity = Gravity.CENTER;
            mImageView.setLayoutParams(adlp);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            // The item view gets the same size as the image so the row is exactly as tall as the
            // banner.
            itemView.setLayoutParams(lp);
        }

        private void bindHotAd(final RecyclerView.ViewHolder holder, int position) {
            // Advert rows carry an AdvertisementItem as their data; a null item hides the image
            // instead.
            final AdvertisementItem advEntity = (AdvertisementItem) mManager.getData(position).getData();
            HotAdViewHolder adViewHolder = (HotAdViewHolder) holder;
            if (advEntity != null) {
                adViewHolder.mImageView.setVisibility(View.VISIBLE);

                // The listener captures this bind's advert, so it is replaced on every bind and
                // cleared in the null branch. Without that, a recycled holder would open the
                // previous advert.
                adViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportAdvertUtils.handleADUrlJump(mContext,
                                advEntity);
                    }
                });
                // The image URL is built from the advert's filename with the AD_LIST image type.
                String advertImgUrl = ImageUrlUtility.buildUrl(advEntity.filename, IImageType.AD_LIST, mContext);
                GlideUtils.loadImage(mFragment, adViewHolder.mImageView, advertImgUrl, R.drawable.default_image_operation_goods, 0, true, false);

            } else {
                adViewHolder.mImageView.setVisibility(View.GONE);
                adViewHolder.mImageView.setOnClickListener(null);
            }
        }

    }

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
            // Action taps go to HomeListFragment.onClick, which reads the position tag that
            // updateActionView sets on this button.
            mProductAction.setOnClickListener(mFragment);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position that bindProduct stored on the item view, then fetches
                    // that row's product again to open its detail page.
                    int position = (Integer) v.getTag();
                    ProductListEntity result = (ProductListEntity) mManager.getData(position).getData();

                    ProductDetail.startMe(mContext, result.getProduct_id(), result.getVirtual_brand_id(), false, 5);

                }
            });

        }

        private void bindProduct(RecyclerView.ViewHolder holder, int position) {
            final ProductListEntity brandResult = (ProductListEntity) mManager.getData(position).getData();
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // This tag must be set on every bind. The click listener made in the constructor has
            // no other way to know which row it belongs to.
            productViewHolder.itemView.setTag(position);
            //设置图片
            String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mFragment, productViewHolder.mProductImageView, downUrl, R.drawable.default_image_list);

            //设置产品信息
            if (TextUtils.isEmpty(brandResult.getBrand_store_name())) {
                productViewHolder.mProductName.setText(brandResult.getProduct_name());
            } else {
                productViewHolder.mProductName.setText(String.format("%s %s", brandResult.getBrand_store_name(),
                        brandResult.getProduct_name()));
            }

            //vip价格, 市场价格, 已购
            productViewHolder.mProductPrice.setText(CommonUtils.getCurrentJalsaLiaPrice("¥%1$s", brandResult.getJalsalia_price()));
            productViewHolder.mProductPrePrice.setText(StringHelper.strikeThrough(CommonUtils.getCurentMarketPrice("¥%1$s", brandResult.getMarket_price())));
            // When Utils.isNull reports the count as missing, "  0" is shown. Otherwise the count
            // is padded with two spaces before the suffix is added.
            productViewHolder.mProductBuyCount.setText(String.format("%1$s人已买", Utils.isNull(brandResult.getDisplay_sale_uv()) ? "  0" : "  " + brandResult.getDisplay_sale_uv()));
            ArrayList<SuperScriptModel> superScripts = brandResult.getSuperscripts();
            // Only the first superscript icon is shown. The view is hidden when the list is null
            // or empty, so a recycled card does not keep an old icon.
            if (superScripts != null && superScripts.size() > 0) {
                SuperScriptModel superScriptModel = superScripts.get(0);
                productViewHolder.mSuperscriptsImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mFragment, productViewHolder.mSuperscriptsImageView, superScriptModel.getIcon());
            } else {
                productViewHolder.mSuperscriptsImageView.setVisibility(View.GONE);
            }

            // Button state and the sold-out overlay are set in their own method, which reads the
            // entity again by position.
            updateActionView(position, productViewHolder);
        }

        /**
         * 刷新按钮状态
         */
        public void updateActionView(int position, ProductViewHolder productViewHolder) {
            // This is the position HomeListFragment.performTryClickAction reads back when the
            // button is tapped.
            productViewHolder.mProductAction.setTag(position);

            ProductListEntity brandResult = (ProductListEntity) mManager.getData(position).getData();
            // A sold_out value of "1" or "2" shows the overlay and disables the action button.
            // Null or any other value hides the overlay and enables the button.
            if (brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"))) {
                productViewHolder.mSaleOutImageView.setVisibility(View.VISIBLE);
                productViewHolder.mProductAction.setEnabled(false);
            } else {
                productViewHolder.mSaleOutImageView.setVisibility(View.GONE);
                productViewHolder.mProductAction.setEnabled(true);
            }

            productViewHolder.mProductBuyCount.setVisibility(View.VISIBLE);
        }

    }
}
