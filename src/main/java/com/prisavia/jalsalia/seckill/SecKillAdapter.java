/*
 * Renders a flash-sale page as one vertical RecyclerView whose rows come from a list of typed
 * VariableData entries: a banner with a rule link, countdown headers, text titles, wide and grid
 * product cards, a nested horizontal list of ended products, and a loading/empty/error state
 * block. Each entry's getType picks the view type and its getData holds that row's payload, which
 * the matching holder casts and binds. User actions (reload, open rules, add or favourite) go out
 * through the optional SecKillAdapterCallback, and product taps open the product detail page
 * directly. The page list and the ended-products list are held by reference, so callers replace
 * them through notifyDataChanged rather than editing them in place.
 */
package com.prisavia.jalsalia.seckill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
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
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.widget.CountdownView;
import com.prisavia.jalsalia.ui.widget.CustomProgressBar;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.List;

/**
 * Holders are inner classes so they read mData, mContext and mLayoutInflater from this adapter;
 * each holder looks up its entry by adapter position at bind time instead of keeping its own copy.
 */
public class SecKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for dp-to-pixel conversion, creating views in code, image loading and starting the
     * product detail page.
     */
    Context mContext;

    LayoutInflater mLayoutInflater;

    /**
     * May be null; every call goes through the call* wrappers, which silently skip it in that
     * case.
     */
    SecKillAdapterCallback mSecKillAdapterCallback;

    /**
     * Payload type depends on the entry type: ScheduleInfo for timer and banner rows, String for
     * titles, ProductListEntity for wide and grid products, Integer for the state row.
     */
    List<VariableData> mData;
    /**
     * Feeds the nested horizontal list; it is not indexed by position in mData.
     */
    List<ProductListEntity> mEndProducts;

    public SecKillAdapter(Context context, SecKillAdapterCallback adapterCallback, List<VariableData> data, List<ProductListEntity> endData) {
        super();
        this.mContext = context;
        mSecKillAdapterCallback = adapterCallback;
        this.mData = data;
        this.mEndProducts = endData;
        // Built once from the constructor context and shared by this adapter, EndAdapter and the
        // holders that inflate layouts.
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Triggered by the refresh buttons in the state row's empty and error views.
     */
    protected void callReload() {
        if (mSecKillAdapterCallback != null) {
            mSecKillAdapterCallback.reload();
        }
    }

    /**
     * Receives the adapter position read from the action button's tag, not a position looked up
     * again at click time.
     */
    protected void callAddOrFav(View view, ProductListEntity entity, int position) {
        if (mSecKillAdapterCallback != null) {
            mSecKillAdapterCallback.addOrFav(view, entity, position);
        }
    }

    /**
     * Triggered by the rule text in the banner row.
     */
    protected void callEnterRule() {
        if (mSecKillAdapterCallback != null) {
            mSecKillAdapterCallback.enterRulePage();
        }
    }

    /**
     * Replaces both lists by reference and rebinds every row. An end-products list that was
     * already created is handed the new end products when it is rebound.
     */
    public void notifyDataChanged(List<VariableData> data, List<ProductListEntity> endData) {
        this.mData = data;
        this.mEndProducts = endData;
        notifyDataSetChanged();
    }

    /**
     * Scans every row rather than stopping at the first match, so each wide card with this product
     * id is updated; grid cards are not checked.
     */
    public void notifyFavChanged(String product_id, String skuLogo, boolean isAdd) {
        int size = getItemCount();
        VariableData vData;
        ProductListEntity data;
        for (int i = 0; i < size; i++) {
            vData = mData.get(i);
            // Only entries of the wide-product type carry the favourite action, so other rows are
            // skipped before their payload is cast.
            if (vData.getType() == -65531) {
                data = (ProductListEntity) vData.getData();
                if (data != null && data.getProduct_id().equals(product_id)) {
                    // The helper reports whether any sale prop actually changed, so a repeated add
                    // or remove for the same sku does not rebind the row.
                    boolean isChanged = ProductDetailStatusHelper.updateFavStatus(data.getSale_props(), skuLogo, isAdd);
                    if (isChanged) {
                        // A notifyItemChanged failure is printed and the loop continues with later
                        // rows.
                        try {
                            notifyItemChanged(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Layouts are inflated without a parent, so rows whose size matters set their layout params
     * themselves in their holder constructors.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type not listed here gets no holder, so every entry type placed in mData must
        // be one of these cases.
        switch (viewType) {

            case -65533:
                viewHolder = new TimerViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_timer_title, null));
                break;
            case -65535:
                viewHolder = new IndexViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_index, null));
                break;
            case -65534:
                // The title row is a bare TextView styled in code rather than an inflated layout.
                viewHolder = new TitleViewHolder(new TextView(mContext));
                break;
            case -65531:
                viewHolder = new ProductWideViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_product_wide, null));
                break;
            case -65530:
                viewHolder = new ProductGridViewHolder(mLayoutInflater.inflate(R.layout.item_common_products, null));
                break;
            case -65532:
                // The nested list holder is built from the ended-products list as it is at
                // creation time; binding then replaces it.
                viewHolder = new EndRecyclerViewHolder(new RecyclerView(mContext), mEndProducts);
                break;
            case -65529:
                viewHolder = new StateViewHolder(new FrameLayout(mContext));
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatch uses the holder's own view type, which matches getItemViewType for the same
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();
        switch (type) {
            case -65533:
                ((TimerViewHolder) viewHolder).bind(position);
                break;
            case -65535:
                ((IndexViewHolder) viewHolder).bind(position);
                break;
            case -65534:
                ((TitleViewHolder) viewHolder).bind(position);
                break;
            case -65531:
                ((ProductWideViewHolder) viewHolder).bind(position);
                break;
            case -65530:
                ((ProductGridViewHolder) viewHolder).bind(position);
                break;
            case -65529:
                ((StateViewHolder) viewHolder).bind(position);
                break;
            // The ended-products row has no bind method; its nested adapter is refreshed here
            // instead.
            case -65532: {
                // The cast relies on the adapter installed in the EndRecyclerViewHolder
                // constructor; pointing the nested list at another adapter would throw here.
                EndAdapter endAdapter = (EndAdapter) ((EndRecyclerViewHolder) viewHolder).mEndRecyclerView.getAdapter();
                endAdapter.mProducts = mEndProducts;
                endAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the entry's type unchanged, so the type values in mData must be the negative
     * constants that onCreateViewHolder and onBindViewHolder switch on.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null page list is treated as empty, so no rows are created until data arrives.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Supplies the countdown target to CountdownView through getFutureMillisSecond, with the
     * target fixed by bind from the schedule state.
     */
    public class TimerViewHolder extends RecyclerView.ViewHolder implements CountdownView.TimeSetter {

        TextView mTitleTextView;
        CountdownView mCountdownView;
        TextView mTipTextView;
        View mIndexView;

        /**
         * Target time in milliseconds; 0 means there is no countdown and getFutureMillisSecond
         * reports 0.
         */
        long mFutureTime;

        public TimerViewHolder(View view) {
            super(view);
            // Inflated without a parent, so the row is forced to full width and 35dp high here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 35)));
            mIndexView = view.findViewById(R.id.verticalView);
            mTitleTextView = (TextView) view.findViewById(R.id.txt_tips);
            mTipTextView = (TextView) view.findViewById(R.id.txt_uptodate);
            mCountdownView = (CountdownView) view.findViewById(R.id.layout_timer);
        }

        /**
         * The three states reuse one view, so each branch resets colour, typeface, size, text and
         * visibility; a branch that skipped one would keep the value from the row's previous use.
         */
        void bind(int pos) {
            SecKillManager.ScheduleInfo info = (SecKillManager.ScheduleInfo) mData.get(pos).getData();
            switch (info.getState()) {
                case ONSALE:
                    // show_to is in seconds and is scaled to milliseconds; for example "1700"
                    // becomes 1,700,000, the end of the running sale.
                    mFutureTime = NumberUtils.getLong(info.getShow_to()) * 1000;
                    mIndexView.setBackgroundColor(Color.parseColor("#ff483a"));
                    mTitleTextView.setTextColor(Color.rgb(51, 51, 51));
                    mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    mTitleTextView.setTextSize(15);
                    mTitleTextView.setText(info.getTime_title());
                    mTipTextView.setText("最后");
                    mTipTextView.setVisibility(View.VISIBLE);
                    mCountdownView.setVisibility(View.VISIBLE);
                    // Started after mFutureTime is set so the countdown reads the new target.
                    mCountdownView.start(this);
                    break;
                case WILLSALE:
                    // Before the sale the countdown runs to show_from instead, again scaled from
                    // seconds to milliseconds.
                    mFutureTime = NumberUtils.getLong(info.getShow_from()) * 1000;
                    mIndexView.setBackgroundColor(Color.parseColor("#86c459"));
                    mTitleTextView.setTextColor(Color.rgb(51, 51, 51));
                    mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    mTitleTextView.setTextSize(15);
                    mTitleTextView.setText(info.getTime_title());
                    mTipTextView.setText("距离开始还有");
                    mTipTextView.setVisibility(View.VISIBLE);
                    mCountdownView.setVisibility(View.VISIBLE);
                    mCountdownView.start(this);
                    break;
                case SALEOVER:
                    // Clearing the target makes getFutureMillisSecond return 0 even if the
                    // countdown asks again.
                    mFutureTime = 0;
                    mIndexView.setBackgroundColor(Color.parseColor("#cccccc"));
                    mTitleTextView.setTextColor(Color.LTGRAY);
                    mTitleTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    mTitleTextView.setTextSize(12);
                    mTitleTextView.setText("下次记得早点来抢哦~");
                    // Stopped as well as hidden so a recycled row that was counting does not keep
                    // running.
                    mCountdownView.stop();
                    mTipTextView.setVisibility(View.GONE);
                    mCountdownView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public long getFutureMillisSecond() {
            // Remaining time is the target minus the current time; with a target of 1,700,000 and
            // a current time of 1,640,000 this gives 60,000, one minute. A zero target
            // short-circuits to 0.
            return mFutureTime != 0 ? mFutureTime - TimeStatusUtils.getCurrentRealTime() : 0;
        }
    }

    /**
     * Banner row showing the schedule's index image with a tappable rule link.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView mIndexImageView;

        TextView mRuleTextView;

        public IndexViewHolder(View view) {
            super(view);
            mIndexImageView = (ImageView) view.findViewById(R.id.sec_kill_index_imageView);
            mRuleTextView = (TextView) view.findViewById(R.id.sec_kill_rule_textView);
            // The image spans the display width less 12dp, and its height keeps a 750:360 aspect
            // ratio.
            int width = AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 12);
            // Integer arithmetic truncates the height; a width of 1068 gives 1068 * 360 / 750 =
            // 512.64, so 512 pixels.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 360 / 750);
            mIndexImageView.setLayoutParams(lp);

            // The listener is set once per holder since it needs no row data.
            mRuleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callEnterRule();
                }
            });
        }

        /**
         * The payload is the same ScheduleInfo type used by the timer row; only its index image is
         * shown.
         */
        public void bind(int pos) {
            SecKillManager.ScheduleInfo info = (SecKillManager.ScheduleInfo) mData.get(pos).getData();
            GlideUtils.loadImage(mContext, mIndexImageView, info.getIndex_image(), true);
        }
    }

    /**
     * Section heading drawn as white, centred 16sp text with 20dp above and 10dp below.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;

        public TitleViewHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view;
            mTitleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleTextView.setTextSize(16);
            mTitleTextView.setPadding(0, Utils.dip2px(mContext, 20), 0, Utils.dip2px(mContext, 10));
            mTitleTextView.setGravity(Gravity.CENTER);
            mTitleTextView.setTextColor(Color.WHITE);
        }

        /**
         * The entry's payload must be a String; any other type fails the cast.
         */
        void bind(int pos) {
            mTitleTextView.setText((String) mData.get(pos).getData());
        }
    }

    /**
     * The list is built once per holder from the end-products list passed in. Binding hands its
     * adapter the current end products.
     */
    public class EndRecyclerViewHolder extends RecyclerView.ViewHolder {

        RecyclerView mEndRecyclerView;

        public EndRecyclerViewHolder(View view, List<ProductListEntity> endData) {
            super(view);
            mEndRecyclerView = (RecyclerView) view;
            // Height comes from a dimension resource so the horizontal list has a fixed row
            // height; clipToPadding(false) below lets items scroll into the side padding.
            mEndRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.sec_kill_end_item_height)));
            mEndRecyclerView.setPadding(Utils.dip2px(mContext, 8), 0, Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 8));
            mEndRecyclerView.setBackgroundColor(Color.WHITE);
            mEndRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mEndRecyclerView.setClipToPadding(false);

            // Horizontal layout so ended products scroll sideways inside the vertical page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEndRecyclerView.setLayoutManager(linearLayoutManager);

            // This adapter's list is later replaced during binding; the list given here only
            // covers the time before the first bind.
            EndAdapter adapter = new EndAdapter(endData);
            mEndRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * One ended-product tile, fixed at 124dp wide so tiles line up in the horizontal list.
     */
    private class EndItemViewHolder extends RecyclerView.ViewHolder {
        public View seckill_product_layout;
        public ImageView img_product;
        public ImageView img_sale_out;
        public ImageView img_superscripts;
        public TextView txt_name;
        public TextView txt_price;

        public EndItemViewHolder(View v) {
            super(v);
            // Set in code because the tile layout is inflated without a parent.
            v.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mContext, 124), ViewGroup.LayoutParams.WRAP_CONTENT));
            seckill_product_layout = v.findViewById(R.id.seckill_product_layout);
            img_product = (ImageView) v.findViewById(R.id.img_product);
            img_sale_out = (ImageView) v.findViewById(R.id.img_sale_out);
            img_superscripts = (ImageView) v.findViewById(R.id.img_superscripts);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_price = (TextView) v.findViewById(R.id.txt_price);
        }
    }

    /**
     * Adapter for the nested horizontal list; its list is set by the outer adapter's bind for the
     * ended-products row.
     */
    public class EndAdapter extends RecyclerView.Adapter<EndItemViewHolder> {
        /**
         * Package-visible so the outer onBindViewHolder can swap it before calling
         * notifyDataSetChanged.
         */
        List<ProductListEntity> mProducts;

        public EndAdapter(List<ProductListEntity> data) {
            super();
            mProducts = data;
        }

        @Override
        public EndItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EndItemViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_product_end, null));
        }

        /**
         * A new click listener is made on each bind so it holds the product at this position
         * rather than one from an earlier use of the tile.
         */
        @Override
        public void onBindViewHolder(EndItemViewHolder holder, int position) {
            final ProductListEntity productEntity = mProducts.get(position);
            holder.seckill_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_Seckill, productEntity.getProduct_id(), productEntity.getVirtual_brand_id(), false, 5);
                }
            });
            // The small image is turned into a list-size URL before loading, with a placeholder
            // shown until it arrives.
            String downUrl = ImageUrlUtility.buildUrl(productEntity.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mContext, holder.img_product, downUrl, R.drawable.default_image_list);
            holder.txt_name.setText(productEntity.getProduct_name());
            // Only the sale price is shown on ended tiles; the sold-out and superscript views
            // found in the holder are not set here.
            holder.txt_price.setText(CommonUtils.getFormatJalsaLiaPrice(productEntity.jalsalia_price_multiple));
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty horizontal list instead of an error.
            return mProducts != null ? mProducts.size() : 0;
        }
    }


    /**
     * Full-width product card whose action button is either a remind/subscribed toggle before the
     * sale or a buy/sold-out button during and after it.
     */
    public class ProductWideViewHolder extends RecyclerView.ViewHolder {

        ImageView mProductImageView;
        ImageView mSaleOutImageView;
        TextView mBrandName;
        TextView mProductName;
        TextView mProductPrice;
        TextView mProductPrePrice;
        TextView mStarCount;
        TextView mProductBuyProgressTip;
        CustomProgressBar mBugProgressBar;
        TextView mProductAction;

        public ProductWideViewHolder(View itemView) {
            super(itemView);
            mProductImageView = (ImageView) itemView.findViewById(R.id.img_product);
            mSaleOutImageView = (ImageView) itemView.findViewById(R.id.img_sale_out);
            mBrandName = (TextView) itemView.findViewById(R.id.txt_brand_name);
            mProductName = (TextView) itemView.findViewById(R.id.txt_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.txt_price);
            mProductPrePrice = (TextView) itemView.findViewById(R.id.txt_preprice);
            mStarCount = (TextView) itemView.findViewById(R.id.txt_star_count);
            mProductBuyProgressTip = (TextView) itemView.findViewById(R.id.txt_buy_tip);
            mBugProgressBar = (CustomProgressBar) itemView.findViewById(R.id.buy_progress_bar);
            mProductAction = (TextView) itemView.findViewById(R.id.txt_product_action);

            // Listeners are created once per holder, so they find their row through the view tag
            // that bind sets rather than through a captured entity.
            mProductAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position from the latest bind; the entry is read from
                    // mData at click time.
                    int pos = (int) view.getTag();
                    ProductListEntity brandResult = (ProductListEntity) mData.get(pos).getData();
                    callAddOrFav(view, brandResult, pos);
                }
            });
            // Tapping anywhere else on the card opens product detail using the same tag lookup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    ProductListEntity result = (ProductListEntity) mData.get(pos).getData();
                    ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_Seckill, result.getProduct_id(), result.getVirtual_brand_id(), false, 5);
                }
            });
        }

        /**
         * Tags must be set before any click can occur, so each bind stores the current position on
         * both clickable views.
         */
        public void bind(int pos) {
            ProductListEntity brandResult = (ProductListEntity) mData.get(pos).getData();

            itemView.setTag(pos);
            mProductAction.setTag(pos);

            String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mContext, mProductImageView, downUrl, R.drawable.default_image_list);
            mBrandName.setText(brandResult.getBrand_store_name());
            mProductName.setText(brandResult.getProduct_name());
            mProductPrice.setText(CommonUtils.getFormatJalsaLiaPrice(brandResult.jalsalia_price_multiple));
            mProductPrePrice.setText(CommonUtils.getFormatMarketPrice(brandResult.market_price_multiple));
            updateActionView(brandResult);
        }

        /**
         * Picks one of three looks from the product's own show_from and show_to (in seconds) and
         * its sold_out flag.
         */
        private void updateActionView(ProductListEntity brandResult) {
            // The current time is converted to seconds so it can be compared with the product's
            // times.
            long currentTime = TimeStatusUtils.getCurrentRealTime() / 1000;
            // Not started yet: the button acts as a reminder, progress views are hidden and the
            // watcher count is shown. It stays enabled because a previous use of the row may have
            // disabled it.
            if (NumberUtils.getLong(brandResult.getShow_from()) > currentTime) {
                mProductAction.setEnabled(true);
                mSaleOutImageView.setVisibility(View.GONE);
                mBugProgressBar.setVisibility(View.GONE);
                mProductBuyProgressTip.setVisibility(View.GONE);

                mStarCount.setVisibility(View.VISIBLE);
                mStarCount.setText(String.format("%1$s 人正在关注", brandResult.getUvcount()));

                // Shows the subscribed style only when every colour of the product is favourited;
                // otherwise the remind style.
                if(ProductDetailStatusHelper.isAllColorFav(brandResult.getSale_props())){
                    mProductAction.setBackgroundResource(R.drawable.ic_faved_selector);
                    mProductAction.setText("已订阅");
                    mProductAction.setTextColor(Color.parseColor("#4BBA60"));
                }else {
                    mProductAction.setBackgroundResource(R.drawable.ic_unfav_selector);
                    mProductAction.setText("提醒我");
                    mProductAction.setTextColor(Color.WHITE);
                }

            } else {
                // Started: the watcher count gives way to the purchase progress bar and its tip.
                mProductAction.setTextColor(Color.WHITE);
                mBugProgressBar.setVisibility(View.VISIBLE);
                mProductBuyProgressTip.setVisibility(View.VISIBLE);

                mStarCount.setVisibility(View.GONE);
                // Sold out when sold_out is "1" or "2", or when show_to has passed. For example
                // show_from 100, show_to 200, current 250 and sold_out "0" still takes this branch
                // because the sale has ended.
                if ((brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2")))
                        || NumberUtils.getLong(brandResult.getShow_to()) <= currentTime) {
                    mProductAction.setText("抢光了");
                    mProductAction.setBackgroundResource(R.drawable.ic_cart_invalidate_selector);
                    mProductAction.setEnabled(false);
                    mSaleOutImageView.setVisibility(View.VISIBLE);
                    // The sold-out look fills the bar to 100 with a different bar image, whatever
                    // percent says.
                    mBugProgressBar.setProgress(100);
                    mBugProgressBar.setProgressBarImage(R.mipmap.customprogress_bg);
                    mProductBuyProgressTip.setText("抢光啦，下场再来吧~");
                } else {
                    mProductAction.setText("马上抢");
                    mProductAction.setBackgroundResource(R.drawable.card_selector);
                    mProductAction.setEnabled(true);
                    mSaleOutImageView.setVisibility(View.GONE);

                    // With show_from 100, show_to 200, current 150 and percent "40", the bar shows
                    // 40 and the tip reads 已抢 40%, since %% prints a literal percent sign.
                    mBugProgressBar.setProgress(NumberUtils.getLong(brandResult.getPercent()));
                    mBugProgressBar.setProgressBarImage(R.mipmap.customprogress_bar);
                    mProductBuyProgressTip.setText(String.format("已抢 %1$s%%", brandResult.getPercent()));
                }
            }
        }
    }

    /**
     * Grid product card reused from the common products layout; it has no action button, only a
     * tap to open detail.
     */
    public class ProductGridViewHolder extends RecyclerView.ViewHolder {
        public View common_product_layout;
        public ImageView imageView;
        public TextView txt_storename;
        public TextView txtName;
        public TextView txtPrice;
        public TextView txtPrePrice;
        public TextView txtBuycount;
        public TextView txtDiscount;
        public ImageView img_saleout;
        public ImageView superscriptsImageView;

        public ProductGridViewHolder(View convertView) {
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
            // Found through itemView, which is the same view as convertView passed to the
            // constructor.
            superscriptsImageView = (ImageView) itemView.findViewById(R.id.img_superscripts);
        }

        /**
         * All optional views are both shown and hidden here so a recycled card does not keep the
         * previous product's store name, discount, sold-out mark or superscript.
         */
        void bind(int pos) {

            final ProductListEntity brandResult = (ProductListEntity) mData.get(pos).getData();
            String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mContext, imageView, downUrl, R.drawable.default_image_list);
            // The store name row is hidden entirely when the helper reports no value.
            if (com.synerel.sdk.statistics.util.Utils.notNull(brandResult.getBrand_store_name())) {
                txt_storename.setVisibility(View.VISIBLE);
                txt_storename.setText(brandResult.getBrand_store_name());
            } else {
                txt_storename.setVisibility(View.GONE);
            }
            txtName.setText(brandResult.getProduct_name());
            txtPrice.setText(CommonUtils.getFormatJalsaLiaPrice(brandResult.jalsalia_price_multiple));
            txtPrePrice.setText(CommonUtils.getFormatMarketPrice(brandResult.market_price_multiple));
            // An empty or null sale count is shown as "0", so the text reads 0人已买 rather than a
            // blank count.
            String buyCount = "";
            if (TextUtils.isEmpty(brandResult.getDisplay_sale_uv())) {
                buyCount = "0";
            } else {
                buyCount = brandResult.getDisplay_sale_uv();
            }


            String combinationStr = String.format("%1$s人已买", buyCount);
            txtBuycount.setText(combinationStr);

            // Visibility and text are both set, so an empty discount is hidden instead of leaving
            // a blank badge.
            txtDiscount.setVisibility(TextUtils.isEmpty(brandResult.discount_multiple) ? View.GONE : View.VISIBLE);
            txtDiscount.setText(brandResult.discount_multiple);
            // Comparing from the literal side avoids a null check; sold_out "1" or "2" counts as
            // sold out, as in the wide card.
            boolean isSaleout = "1".equals(brandResult.getSold_out()) || "2".equals(brandResult.getSold_out());
            if (isSaleout) {
                img_saleout.setVisibility(View.VISIBLE);
            } else {
                img_saleout.setVisibility(View.GONE);
            }
            // The listener is made on each bind so it captures the entity for this position.
            common_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_Seckill, brandResult.getProduct_id(), brandResult.getVirtual_brand_id(), false, 5);
                }
            });
            // Only the first superscript icon is shown even when several are present.
            List<SuperScriptModel> superScripts = brandResult.getSuperscripts();
            if (superScripts != null && superScripts.size() > 0) {
                SuperScriptModel superScriptModel = superScripts.get(0);
                superscriptsImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, superscriptsImageView, superScriptModel.getIcon());
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the card layout does not
                // shift between products.
                superscriptsImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Block that shows a loading, empty or error view chosen by an integer state held in the row's
     * payload.
     */
    public class StateViewHolder extends RecyclerView.ViewHolder {

        VaryHelper mContainer;

        public StateViewHolder(View view) {
            super(view);
            // The outer frame is created in code and given a fixed height of 400dp.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 400)));
            // A child frame is handed to VaryHelper so the state views are switched inside it
            // rather than in the holder's root view.
            FrameLayout varyLayout = new FrameLayout(mContext);
            ((FrameLayout) view).addView(varyLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer = new VaryHelper(varyLayout);
            // state ids: 275 loading, 273 empty, 274 error
            mContainer.setViewForState(R.layout.variable_loading_layout, 275);

            // The empty and error views are inflated once per holder and registered with their
            // state ids, each with a refresh button wired to reload.
            View v = mLayoutInflater.inflate(R.layout.layout_emptyview, null);
            v.findViewById(R.id.empty_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callReload();
                }
            });
            mContainer.setViewForState(v, 273);

            v = mLayoutInflater.inflate(R.layout.variable_error_layout, null);
            v.findViewById(R.id.error_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callReload();
                }
            });
            mContainer.setViewForState(v, 274);

        }

        /**
         * The entry's payload must be an Integer matching one of the state ids registered in the
         * constructor.
         */
        public void bind(int pos) {
            mContainer.setState((Integer) mData.get(pos).getData());
        }
    }


    /**
     * Implemented by the page hosting this adapter; passing null disables all three actions.
     */
    public interface SecKillAdapterCallback {
        void reload();

        void enterRulePage();

        void addOrFav(View view, ProductListEntity data, int pos);
    }

}
