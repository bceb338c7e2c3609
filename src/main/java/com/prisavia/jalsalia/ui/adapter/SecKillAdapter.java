/*
 * Renders a flash-sale product list in a RecyclerView whose rows all come from a SecKillManager:
 * the manager supplies the item count, each item's view type and its data object, and this adapter
 * maps seven view types to seven holder classes. Each holder's bind reads the item at its position
 * back from the manager and casts the data to the type that row expects (schedule info, title
 * string, product entity or state code). One row type hosts a nested horizontal RecyclerView whose
 * EndAdapter reads the manager's separate end-product list directly. Retry buttons in the state
 * row call mManager.load(), and countdown rows compare server-side seconds against
 * TimeStatusUtils' real time in milliseconds.
 */
package com.prisavia.jalsalia.ui.adapter;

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
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.ui.activity.SeckillProductsActivity;
import com.prisavia.jalsalia.ui.control.SecKillManager;
import com.prisavia.jalsalia.ui.widget.CountdownView;
import com.prisavia.jalsalia.ui.widget.CustomProgressBar;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.netcontainer.vary.VaryHelper;

/**
 * Adapter whose contents are owned entirely by mManager; it keeps no list of its own, so the
 * manager must be updated before any notify call for rows to change.
 */
public class SecKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;

    /**
     * Single source of item count, item types, item data and the end-product list for both this
     * adapter and the nested EndAdapter.
     */
    SecKillManager mManager;
    LayoutInflater mLayoutInflater;

    /**
     * Builds the inflater once from the given context; inner holders also cast this context to
     * SeckillProductsActivity, so it must be that activity.
     */
    public SecKillAdapter(Context context, SecKillManager manager) {
        this.mContext = context;
        this.mManager = manager;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Maps each of the seven type codes returned by getItemViewType to a holder; a code outside
     * these seven leaves holder null and that null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -65535:
                holder = new IndexViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_index, null));
                break;
            case -65533:
                holder = new TimerViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_timer_title, null));
                break;
            case -65532:
                // The nested horizontal list is created in code rather than inflated, so the
                // holder constructor sets its size, padding and adapter itself.
                holder = new EndRecyclerViewHolder(new RecyclerView(mContext));
                break;
            case -65534:
                holder = new TitleViewHolder(new TextView(mContext));
                break;
            case -65531:
                holder = new ProductWideViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_product_wide,null));
                break;
            case -65530:
                holder = new ProductGridViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_product_grid,null));
                break;
            case -65529:
                holder = new StateViewHolder(new FrameLayout(mContext));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's own view type so each cast matches the holder class created for
     * that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position ) {

        // The type from onCreateViewHolder (-65532) only refreshes its nested EndAdapter, which
        // reads mManager.getEndProductList() itself.
        switch (holder.getItemViewType()) {
            case -65535:
                ((IndexViewHolder)holder).bind(position);
                break;
            case -65532:
                ((EndRecyclerViewHolder) holder).mEndRecyclerView.getAdapter().notifyDataSetChanged();
                break;
            case -65533:
                ((TimerViewHolder)holder).bind(position);
                break;
            case -65534:
                ((TitleViewHolder)holder).bind(position);
                break;
            case -65531:
                ((ProductWideViewHolder) holder).bind(position);
                break;
            case -65530:
                ((ProductGridViewHolder) holder).bind(position);
                break;
            case -65529:
                ((StateViewHolder) holder).bind(position);
                break;
            default:
        }
    }

    /**
     * The type comes straight from the manager item, so every item the manager returns must carry
     * one of the seven codes handled in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mManager.getItem(position).getType();
    }

    /**
     * Count is delegated so it always matches what getItem can serve.
     */
    @Override
    public int getItemCount() {
        return mManager.getItemCount();
    }

    /**
     * Row that shows a loading, empty or error view in place of content, swapping between them by
     * the integer state stored in the item data.
     */
    public class StateViewHolder extends RecyclerView.ViewHolder{
        VaryHelper mContainer;
        public StateViewHolder(View itemView) {
            super(itemView);
            // Fixed height of 400dp gives the state views a visible area even when no other rows
            // exist.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 400)));
            FrameLayout varyView = new FrameLayout(mContext);
            FrameLayout frameLayout = (FrameLayout) itemView;
            frameLayout.addView(varyView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // An inner FrameLayout is handed to VaryHelper, so the state views are swapped inside
            // it while the row's own FrameLayout keeps its fixed layout params.
            mContainer = new VaryHelper(varyView);
            // loading state
            mContainer.setViewForState(R.layout.variable_loading_layout, 275);
            View emptyView = mLayoutInflater.inflate(R.layout.layout_emptyview, null);
            emptyView.findViewById(R.id.empty_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry from the empty view reloads through the manager, which is expected to
                    // refresh this adapter's data afterwards.
                    mManager.load();
                }
            });
            // empty state
            mContainer.setViewForState(emptyView, 273);
            View errorView = mLayoutInflater.inflate(R.layout.variable_error_layout, null);
            errorView.findViewById(R.id.error_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mManager.load();
                }
            });
            // error state
            mContainer.setViewForState(errorView, 274);
        }

        /**
         * Item data must be an Integer equal to one of the three state codes registered in the
         * constructor; any other object type throws ClassCastException on the cast.
         */
        public void bind(int pos){
            mContainer.setState((Integer) mManager.getItem(pos).getData());
        }
    }


    /**
     * Row that wraps the horizontal list of ended products; its content is refreshed only by
     * notifyDataSetChanged from the outer bind.
     */
    public class EndRecyclerViewHolder extends RecyclerView.ViewHolder{
        RecyclerView mEndRecyclerView;
        public EndRecyclerViewHolder(View itemView) {
            super(itemView);
            mEndRecyclerView = (RecyclerView)itemView;
            // Height comes from a dimension resource, while padding is 8dp on left, right and
            // bottom.
            mEndRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.sec_kill_end_item_height)));
            mEndRecyclerView.setPadding(Utils.dip2px(mContext,8),0,Utils.dip2px(mContext,8), Utils.dip2px(mContext, 8));
            mEndRecyclerView.setBackgroundColor(Color.WHITE);
            mEndRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Turning off clip-to-padding lets items scroll through the side padding instead of
            // being cut at its edge.
            mEndRecyclerView.setClipToPadding(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEndRecyclerView.setLayoutManager(layoutManager);
            // Each holder gets its own EndAdapter, but all of them read the same manager list.
            mEndRecyclerView.setAdapter(new EndAdapter());
        }
     }

    /**
     * Holder for one card in the ended-product strip, fixed at 124dp wide so several cards sit
     * side by side in the horizontal list.
     */
    private class EndItemViewHolder extends RecyclerView.ViewHolder{
        public View seckill_product_layout;
        public ImageView img_product;
        public ImageView img_sale_out;
        public ImageView img_superscripts;
        public TextView txt_name;
        public TextView txt_price;

        public EndItemViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mContext,124), ViewGroup.LayoutParams.WRAP_CONTENT));
            seckill_product_layout = itemView.findViewById(R.id.seckill_product_layout);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            img_sale_out = (ImageView) itemView.findViewById(R.id.img_sale_out);
            img_superscripts = (ImageView) itemView.findViewById(R.id.img_superscripts);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
        }
    }

    /**
     * Inner adapter that renders mManager.getEndProductList() by index; the list is re-read on
     * every count and bind, so it must not change size between getItemCount and onBindViewHolder.
     */
    public class EndAdapter extends RecyclerView.Adapter<EndItemViewHolder> {
        private String format_rebate = mContext.getString(R.string.service_formal_price);//返利后价格
        @Override
        public EndItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EndItemViewHolder(mLayoutInflater.inflate(R.layout.item_sec_kill_product_end, null));
        }

        @Override
        public void onBindViewHolder(final EndItemViewHolder holder, int position) {
            // Position indexes the end-product list, not the outer manager items.
            final ProductListEntity productEntity = mManager.getEndProductList().get(position);

            // A fresh listener is attached on every bind and captures this bind's entity, so a
            // recycled card opens the product it currently shows.
            holder.seckill_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetail.startMe(mContext, productEntity.getProduct_id(),
                            productEntity.getVirtual_brand_id(), false, 5);
                }
            });

            // Image URL is built from the small image path with the product-list size type before
            // Glide loads it, with a placeholder drawable while loading.
            String downUrl = ImageUrlUtility.buildUrl(productEntity.getSmall_image(),
                    IImageType.PRODUCT_LIST, mContext);
            GlideUtils.loadImage(mContext,holder.img_product,downUrl, R.drawable.default_image_list);

            holder.txt_name.setText(productEntity.getProduct_name());
            // Price is formatted through the shared helper with a yen-prefixed pattern whose first
            // argument is the price value.
            holder.txt_price.setText(CommonUtils.getCurrentJalsaLiaPrice("¥%1$s",productEntity.getJalsalia_price()));
        }

        @Override
        public int getItemCount() {
            return mManager.getEndProductList().size();
        }
    }

    /**
     * Header row showing the schedule's index banner image and a link to the rules page.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder{
        ImageView mIndexImageView ;
        TextView mRuleTextView;
        public IndexViewHolder(View itemView) {
            super(itemView);
            mIndexImageView = (ImageView) itemView.findViewById(R.id.sec_kill_index_imageView);
            mRuleTextView  = (TextView) itemView.findViewById(R.id.sec_kill_rule_textView);
            // Banner width is the display width minus 12dp and height keeps a 750:360 ratio with
            // integer division; for example a 1092px display at density 3 gives width 1056 and
            // height 1056*360/750 = 506.
            int width = AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext,12);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width*360/750);
            mIndexImageView.setLayoutParams(lp);
            mRuleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the rule text opens the rules page in the common web activity with a
                    // fixed address and page title.
                    Cordova.startCommonWebActivity(mContext,"http://h5.static.example/commonStatic/ontime-app-seckillrule.html","活动规则");
                }
            });
        }

        /**
         * Item data must be a SecKillManager.ScheduleInfo for this row type.
         */
        public void bind(int position){
            SecKillManager.ScheduleInfo info = (SecKillManager.ScheduleInfo) mManager.getItem(position).getData();
            GlideUtils.loadImage(mContext, mIndexImageView,info.getIndex_image(),true);
        }
    }

    /**
     * Countdown header for one sale slot; it passes itself to CountdownView as the TimeSetter so
     * the view can ask for the remaining milliseconds.
     */
    public class TimerViewHolder extends RecyclerView.ViewHolder implements CountdownView.TimeSetter {
        View mIndexView;
        TextView mTitleTextView ;
        TextView mTipTextView;
        CountdownView mCountdownView;
        /**
         * Target time in epoch milliseconds for the running countdown, or 0 when the slot is over.
         */
        long mFutureTime;

        public TimerViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  Utils.dip2px(mContext, 35)));
            mIndexView = itemView.findViewById(R.id.verticalView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.txt_tips);
            mTipTextView = (TextView)itemView.findViewById(R.id.txt_uptodate);
            mCountdownView = (CountdownView) itemView.findViewById(R.id.layout_timer);
        }

        /**
         * Every case resets colour, typeface, size and visibility because a recycled holder keeps
         * whatever styling the previous slot applied; a state outside the three handled cases
         * leaves that old styling in place.
         */
        void bind(int position){
            SecKillManager.ScheduleInfo info = (SecKillManager.ScheduleInfo) mManager.getItem(position).getData();
            switch (info.getState()){
                case ONSALE:
                    // show_to is a numeric string in seconds, multiplied by 1000 to match the
                    // millisecond clock; a non-numeric value throws NumberFormatException here.
                    mFutureTime = Long.valueOf(info.getShow_to()) * 1000;
                    mIndexView.setBackgroundColor(Color.parseColor("#ff483a"));
                    mTitleTextView.setTextColor(0xff333333);
                    mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                    mTitleTextView.setTextSize(15);
                    mTitleTextView.setText(info.getTime_title());
                    mTipTextView.setText("最后");
                    mTipTextView.setVisibility(View.VISIBLE);
                    mCountdownView.setVisibility(View.VISIBLE);
                    // Start is called after mFutureTime is set so the first reading already uses
                    // this slot's end time.
                    mCountdownView.start(this);
                    break;
                case WILLSALE:
                    // Before the sale, the countdown targets the start time (show_from) instead of
                    // the end time.
                    mFutureTime = Long.valueOf(info.getShow_from()) * 1000;
                    mIndexView.setBackgroundColor(Color.parseColor("#86c459"));
                    mTitleTextView.setTextColor(0xff333333);
                    mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                    mTitleTextView.setTextSize(15);
                    mTitleTextView.setText(info.getTime_title());
                    mTipTextView.setText("距离开始还有");
                    mTipTextView.setVisibility(View.VISIBLE);
                    mCountdownView.setVisibility(View.VISIBLE);
                    mCountdownView.start(this);
                    break;
                case SALEOVER:
                    // Zero makes getFutureMillisSecond return 0 even if the countdown is queried
                    // after being stopped.
                    mFutureTime = 0;
                    mIndexView.setBackgroundColor(Color.parseColor("#cccccc"));
                    mTitleTextView.setTextColor(0xffcccccc);
                    mTitleTextView.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                    mTitleTextView.setTextSize(12);
                    mTitleTextView.setText("下次记得早点来抢哦~");
                    mCountdownView.stop();
                    mTipTextView.setVisibility(View.GONE);
                    mCountdownView.setVisibility(View.GONE);
                    break;

            }
        }


        /**
         * Returns the milliseconds left until mFutureTime; for example show_to = 100 seconds gives
         * mFutureTime = 100000, and a real time of 40000 yields 60000, while a past target gives a
         * negative result.
         */
        @Override
        public long getFutureMillisSecond() {
            return mFutureTime != 0 ? mFutureTime - TimeStatusUtils.getCurrentRealTime(): 0;
        }
    }


    /**
     * Section title row built in code as a centered white TextView with 20dp top and 10dp bottom
     * padding.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView mTitleTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView;
            mTitleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleTextView.setTextSize(16);
            mTitleTextView.setPadding(0, Utils.dip2px(mContext, 20),0, Utils.dip2px(mContext, 10));
            mTitleTextView.setGravity(Gravity.CENTER);
            mTitleTextView.setTextColor(Color.WHITE);
        }

        /**
         * Item data must be a String for this row type.
         */
        void bind(int position){
            mTitleTextView.setText((String) mManager.getItem(position).getData());
        }
    }


    /**
     * Full-width product row that switches between reminder, buy and sold-out presentations by
     * comparing the product's sale window with the current time.
     */
    public class ProductWideViewHolder extends RecyclerView.ViewHolder {

        ImageView mProductImageView;
        ImageView mSaleOutImageView;
        TextView mBrandName ;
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
            // The action button's clicks go to the hosting activity, which reads the position from
            // the tag set in bind; this cast fails unless the adapter was built with a
            // SeckillProductsActivity.
            mProductAction.setOnClickListener((SeckillProductsActivity)mContext);
            // One listener per holder reads the current position from the row's tag, so it always
            // opens whatever product was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the adapter position stored by bind; the item there must still
                    // hold a ProductListEntity when the click arrives.
                    int position = (int) v.getTag();
                    ProductListEntity result = (ProductListEntity) mManager.getItem(position).getData();
                    ProductDetail.startMe(mContext, result.getProduct_id(),result.getVirtual_brand_id(), false, 5);
                }
            });
        }

        public void bind(int position){
            ProductListEntity brandResult =(ProductListEntity) mManager.getItem(position).getData();
            // Both the row and the action button carry the position as their tag for the click
            // handlers.
            itemView.setTag(position);
            mProductAction.setTag(position);
            String downUrl = ImageUrlUtility.buildUrl(brandResult.getSmall_image(),
                    IImageType.PRODUCT_LIST, mContext);
          GlideUtils.loadImage(mContext,mProductImageView,downUrl, R.drawable.default_image_list);

            mBrandName.setText(brandResult.getBrand_store_name());
            mProductName.setText(brandResult.getProduct_name());
            mProductPrice.setText(CommonUtils.getCurrentJalsaLiaPrice("¥%1$s",brandResult.getJalsalia_price()));
            // Market price is passed through strikeThrough so it shows as the crossed-out original
            // price.
            mProductPrePrice.setText(StringHelper.strikeThrough(CommonUtils.getCurentMarketPrice("¥%1$s",brandResult.getMarket_price())));
            updateActionView(brandResult);

        }

        /**
         * Chooses among three presentations using seconds: before show_from, after it but sold out
         * or past show_to, and otherwise on sale; for example show_from 200, show_to 500 and now
         * 300 reaches the sold-out check, and with sold_out null it shows the buy state.
         */
        private void updateActionView(ProductListEntity brandResult) {
            // Real time is in milliseconds, so dividing by 1000 puts it on the same seconds scale
            // as show_from and show_to.
            long currentTime = TimeStatusUtils.getCurrentRealTime()/1000;
            // Not yet on sale: the button stays enabled as a remind or subscribe toggle and the
            // follower count replaces the progress bar.
            if (Long.valueOf(brandResult.getShow_from()) > currentTime){
                mProductAction.setEnabled(true);
                mSaleOutImageView.setVisibility(View.GONE);
                mBugProgressBar.setVisibility(View.GONE);
                mProductBuyProgressTip.setVisibility(View.GONE);
                mStarCount.setVisibility(View.VISIBLE);
                mStarCount.setText(String.format("%1$s 人正在关注",brandResult.getUvcount()));
                // The label and background depend on whether every color option is already
                // favourited according to ProductDetailStatusHelper.
                if (ProductDetailStatusHelper.isAllColorFav(brandResult.getSale_props())){
                    mProductAction.setBackgroundResource(R.drawable.ic_faved_selector);
                    mProductAction.setText("已订阅");
                    mProductAction.setTextColor(Color.parseColor("#4BBA60"));
                } else {
                    mProductAction.setBackgroundResource(R.drawable.ic_unfav_selector);
                    mProductAction.setText("提醒我");
                    mProductAction.setTextColor(Color.WHITE);
                }
            } else {
                // Text colour is reset to white because the subscribed state sets a green colour
                // that a recycled row would otherwise keep.
                mProductAction.setTextColor(Color.WHITE);
                mBugProgressBar.setVisibility(View.VISIBLE);
                mProductBuyProgressTip.setVisibility(View.VISIBLE);
                mStarCount.setVisibility(View.GONE);
                // sold_out values "1" and "2" both count as sold out, as does a show_to at or
                // before now; the null check comes first so equals is never called on null.
                if ((brandResult.getSold_out() != null && (brandResult.getSold_out().equals("1") || brandResult.getSold_out().equals("2"))) ||
                        Long.valueOf(brandResult.getShow_to()) <= currentTime) {
                    mProductAction.setText("抢光了");
                    mProductAction.setBackgroundResource(R.drawable.ic_cart_invalidate_selector);
                    mProductAction.setEnabled(false);
                    mSaleOutImageView.setVisibility(View.VISIBLE);
                    // A sold-out row forces the bar to 100 and switches to the background image
                    // regardless of the percent field.
                    mBugProgressBar.setProgress(100.0F);
                    mBugProgressBar.setProgressBarImage(R.mipmap.customprogress_bg);
                    mProductBuyProgressTip.setText("抢光啦，下场再来吧~");
                } else {
                    mProductAction.setText("马上抢");
                    mProductAction.setBackgroundResource(R.drawable.card_selector);
                    mProductAction.setEnabled(true);
                    mSaleOutImageView.setVisibility(View.GONE);
                    // percent is parsed as a whole-number string; a decimal or empty value throws
                    // NumberFormatException.
                    mBugProgressBar.setProgress(Long.valueOf(brandResult.getPercent()).longValue());
                    mBugProgressBar.setProgressBarImage(R.mipmap.customprogress_bar);
                    mProductBuyProgressTip.setText(String.format("已抢 %1$s%%",brandResult.getPercent()));
                }
            }
        }
    }

    /**
     * Grid card for one product showing image, name, prices, buyer count and a sold-out overlay.
     */
    public  class ProductGridViewHolder extends RecyclerView.ViewHolder {
        public View seckill_product_layout;
        public ImageView img_product;
        public ImageView img_sale_out;
        public ImageView img_superscripts;
        public TextView txt_name;
        public TextView txt_price;
        public TextView txt_preprice;
        public TextView txt_buycount;
        private String format_rebate;//返利后价格

        public ProductGridViewHolder(View itemView) {
            super(itemView);
            seckill_product_layout = itemView.findViewById(R.id.seckill_product_layout);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            img_sale_out = (ImageView) itemView.findViewById(R.id.img_sale_out);
            img_superscripts = (ImageView) itemView.findViewById(R.id.img_superscripts);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_preprice = (TextView) itemView.findViewById(R.id.txt_preprice);
            txt_buycount = (TextView) itemView.findViewById(R.id.txt_buycount);
            format_rebate = mContext.getString(R.string.service_formal_price);
        }

        /**
         * Item data must be a ProductListEntity for this row type.
         */
        void bind(int position){
            final ProductListEntity productEntity = (ProductListEntity)mManager.getItem(position).getData();

            // The listener is replaced on every bind and captures the current entity, so a
            // recycled card opens the product it now shows.
            seckill_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetail.startMe(mContext, productEntity.getProduct_id(),
                            productEntity.getVirtual_brand_id(), false, 5);
                }
            });

            String downUrl = ImageUrlUtility.buildUrl(productEntity.getSmall_image(),
                    IImageType.PRODUCT_LIST,mContext);
            GlideUtils.loadImage(mContext,img_product,downUrl, R.drawable.default_image_list);
            // When the brand store name is empty or null only the product name is shown; otherwise
            // brand and product name are joined with a space.
            if(TextUtils.isEmpty(productEntity.getBrand_store_name())) {
                txt_name.setText(productEntity.getProduct_name());
            } else {
                txt_name.setText(String.format("%s %s",productEntity.getBrand_store_name(),productEntity.getProduct_name()));
            }
            txt_price.setText(CommonUtils.getCurrentJalsaLiaPrice("¥%1$s",productEntity.getJalsalia_price()));
            txt_preprice.setText(StringHelper.strikeThrough(CommonUtils.getCurentMarketPrice("¥%1$s",productEntity.getMarket_price())));
            // A null display_sale_uv shows as 0, and both branches prefix two spaces before the
            // number.
            txt_buycount.setText(String.format("%1$s人已买", Utils.isNull(productEntity.getDisplay_sale_uv())?"  0":"  "+productEntity.getDisplay_sale_uv()));
            //-------------sold_out----------------
            boolean isSaleout = false;
            // Same sold-out rule as the wide row, "1" or "2", but without any time check, so a
            // card whose sale has ended still hides the overlay unless sold_out says otherwise.
            if (productEntity.getSold_out() != null
                    && (productEntity.getSold_out().equals("1")
                    || productEntity.getSold_out().equals("2"))) {
                isSaleout = true;
            }

            if (isSaleout) {
                img_sale_out.setVisibility(View.VISIBLE);
            } else {
                img_sale_out.setVisibility(View.GONE);
            }
        }
    }

}
