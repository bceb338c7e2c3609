/*
 * Fills ranking product rows for the project's own list base class, which calls getViewHolder to
 * build a row's holder and bindItemView to fill it. Each row shows a brand-prefixed name, prices
 * with a discount label, stock and buyer-count hints, a brand activity tip, a coupon amount and a
 * thumbnail sized to the screen width. An attached CouponStatusInquiry supplies coupon amounts per
 * brand and calls back when they change, which redraws the rows. Tapping a row opens the product
 * detail screen.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewTopProductResult;

import java.util.HashMap;
import java.util.List;

public class TopAdapter extends BaseAdapter<NewTopProductResult.ProductListResult> implements CouponStatusInquiry.CouponStatusObserver{
    private Context context;
    /**
     * Brand details keyed by brand id, used for the name prefix and the activity tip.
     */
    private HashMap<String ,BrandResult> brandResult;
    private AQuery aquery;
    /**
     * Decoded once and reused as the placeholder for every thumbnail load.
     */
    private Bitmap defaultBitmap;
    static final String ONE_PRICE = "一口价";
    static final String SPECIAL_DISCOUNT = "10折";
    /**
     * Screen width divided by a 720 px reference; a 1080 px screen gives 1.5.
     */
    private float ratio;
    /**
     * Static, so the size is computed on the first bind and then shared by every instance.
     */
    private static int IMAGE_HEIGHT;
    private static int IMAGE_WIDTH;
    private CouponStatusInquiry inquiry;

    public TopAdapter(Context context, List objects, HashMap<String, BrandResult> brandResult, String topId) {
        super(context, R.layout.top_product_item, objects,false);
        this.ratio = Float.valueOf(BaseApplication.screenWidth) * 1f / Float.valueOf(720);
        this.context= context;
        this.brandResult =brandResult;
        aquery = new AQuery(context);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.product_default);
    }

    @Override
    protected View bindItemView(View view, int position, int selected, boolean hasCache, final NewTopProductResult.ProductListResult item) {
        // The row is filled only when hasCache is false; otherwise the view is returned unchanged.
        // The tag is expected to hold the ViewHolder built by makeViewHolder.
        if(!hasCache){
            ViewHolder holder = (ViewHolder) view.getTag();
            String brandName = "";
            // A missing brand or an empty brand name leaves no prefix; otherwise the name is
            // wrapped in square brackets.
            if(brandResult.containsKey(item.brand_id)){
                BrandResult brandResult1 = brandResult.get(item.brand_id);
                if (Utils.isNull(brandResult1.getBrand_name())) {
                    brandName = "";
                } else {
                    brandName = "["+brandResult1.getBrand_name()+"]";
                }
            }
            holder.name.setText(brandName+item.product_name);

            // Each optional hint is hidden first so a recycled row does not keep it from a
            // previous item.
            holder.remaining_sku.setVisibility(View.GONE);
            String stock = item.stock;
            // "-1" and "0" are treated like an empty value, and no stock hint is shown.
            if (!Utils.isNull(stock) && !stock.equals("-1") && !stock.equals("0")) {
                holder.remaining_sku.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString("仅剩" + stock + "件");
                // The count starts at index 2, after the two-character prefix. The span covers one
                // digit below 10 and two digits from 10 up, so stock "7" marks index 2 to 3 and
                // "25" marks 2 to 4.
                int endPos = 3;
                if (Integer.parseInt(stock) >= 10) {
                    endPos = 4;
                }
                ss.setSpan(new ForegroundColorSpan(0xffffdc00), 2, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The highlight size is 14 dp converted to px.
                ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(context,14)),2, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remaining_sku.setText(ss);
            }

            holder.activeTip.setVisibility(View.GONE);
            if(brandResult.containsKey(item.brand_id)){
                String activeTips = brandResult.get(item.brand_id).getPms_activetips();
                if (!Utils.isNull(activeTips)) {
                    holder.activeTip.setVisibility(View.VISIBLE);
                    holder.activeTip.setText(activeTips);
                }
            }

            holder.hongbao_tv.setVisibility(View.GONE);
            if(inquiry!=null) {
                // A null result from the inquiry means the brand has no coupon, and the label
                // stays hidden.
                String coupon = inquiry.inquiryCouponStatus(item.brand_id);
                if (coupon != null) {
                    holder.hongbao_tv.setText(coupon + "元");
                    holder.hongbao_tv.setVisibility(View.VISIBLE);
                }
            }

            if(item.sale_out.equals("1")){
                holder.sold_out.setVisibility(View.VISIBLE);
            }else{
                holder.sold_out.setVisibility(View.GONE);
            }

            holder.discount.setVisibility(View.VISIBLE);
            // Equal member and market prices, or an agio matching either constant, show the
            // ONE_PRICE label and hide the original price. Otherwise both prices are shown with
            // the agio as the label, and the label is hidden when agio is empty.
            if(item.jalsalia_price.equals(item.market_price)|| SPECIAL_DISCOUNT.equals(item.agio) || ONE_PRICE.equals(item.agio)) {
                holder.item_origin_price.setVisibility(View.GONE);
                holder.discount.setText(ONE_PRICE);
            }else {
                holder.item_vip_price.setVisibility(View.VISIBLE);
                holder.item_origin_price.setVisibility(View.VISIBLE);
                if(!Utils.isNull(item.agio)){
                    holder.discount.setText(item.agio);
                }else{
                    holder.discount.setVisibility(View.GONE);
                }
            }
            holder.item_vip_price.setText("￥" + item.jalsalia_price);
            holder.item_origin_price.setText(StringHelper.strikeThrough("￥" + item.market_price));
            // The extra-saving line is shown only when special_price is non-empty.
            if(!Utils.isNull(item.special_price)){
                holder.special_discount.setText("比网站再省 ¥"+item.special_price);
                holder.special_discount.setVisibility(View.VISIBLE);
            }else{
                holder.special_discount.setVisibility(View.GONE);
            }

            // The listener captures this row's item and is replaced on each bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToProductDetail(item.product_id);
                }
            });

            holder.buy_count.setVisibility(View.GONE);
            // The buyer count is shown unless uv is empty or "0".
            if(!Utils.isNull(item.uv)&&!item.uv.equals("0")){
                holder.buy_count.setVisibility(View.VISIBLE);
                holder.buy_count.setText(item.uv+"人在抢购");
            }

            // Loads with memory and file caching and no target width. The fallback drawable covers
            // failures, and defaultBitmap is shown while loading, with no animation.
            aquery.id(holder.thumbnail).image(item.small_image, true, true, 0, R.drawable.product_default, defaultBitmap, 0);
            this.setItemParamsByDensity(view, holder.thumbnail);
        }
        return view;
    }

    public void goToProductDetail(String product_id) {
        // Opens the detail screen with a fixed origin code.
        int origin = 5;
        ProductDetailActivity.startMe(context, "" + product_id, null,false,origin);
    }

    @Override
    protected Object getViewHolder(View view, NewTopProductResult.ProductListResult item) {
        return makeViewHolder(view);
    }

    private ViewHolder makeViewHolder(View view)
    {
        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.item_image);
        holder.name = (TextView) view.findViewById(R.id.item_name);
        holder.hongbao_tv = (TextView) view.findViewById(R.id.hongbao_tv);
        holder.activeTip = (TextView) view.findViewById(R.id.active_tip);
        holder.special_discount = (TextView) view.findViewById(R.id.special_discount);
        holder.item_vip_price = (TextView) view.findViewById(R.id.item_vip_price);
        holder.item_origin_price = (TextView) view.findViewById(R.id.item_origin_price);
        holder.discount = (TextView) view.findViewById(R.id.item_discount);
        holder.buy_count = (TextView) view.findViewById(R.id.buy_count);
        holder.sold_out = (TextView) view.findViewById(R.id.sold_out);
        holder.remaining_sku = (TextView) view.findViewById(R.id.remaining_sku);
        return holder;
    }

    /**
     * A ratio of 1.5 gives an image of 315 by 249 px. content_ll gets the image height as its
     * minimum height, so the text column is at least as tall as the thumbnail.
     */
    private void setItemParamsByDensity(View half, ImageView img) {
        if(IMAGE_HEIGHT==0) {
            IMAGE_HEIGHT = (int) (this.ratio * 210f);
            IMAGE_WIDTH = (int) (this.ratio * 166f);
        }
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = IMAGE_HEIGHT;
        layoutParams.width = IMAGE_WIDTH;
        half.findViewById(R.id.content_ll).setMinimumHeight(IMAGE_HEIGHT);
    }


    private static class ViewHolder
    {
        public ImageView thumbnail;
        public ImageView on_sell;
        public TextView  name;
        public TextView activeTip;
        public TextView hongbao_tv;
        public TextView special_discount;
        public TextView  item_vip_price;
        public TextView  item_origin_price;
        public TextView  discount;
        public TextView  only_for_mobile;
        public TextView buy_count;
        public TextView sold_out;
        public TextView remaining_sku;
    }

    @Override
    public void notifyCouponStatusChanged() {
        // Invalidating makes the list rebind its rows, so the coupon labels query the inquiry
        // again.
        notifyDataSetInvalidated();
    }

    public void setCouponStatusInquiry(CouponStatusInquiry inquiry){
        // Registers this adapter with the inquiry so that coupon changes reach
        // notifyCouponStatusChanged.
        this.inquiry = inquiry;
        inquiry.addCouponStatusObserver(this);
    }
}
