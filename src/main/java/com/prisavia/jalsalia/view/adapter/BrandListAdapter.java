/*
 * Renders brand sale entries as full-width cards showing the name, a discount parsed from an HTML
 * agio string, the time left in the sale, a main image and an optional banner; tapping a card
 * opens the brand's product list. bindItemView builds a fresh BrandViewHolder on each call, sizes
 * both images from the screen width, then calls initBrandView with isBig true, so the large image
 * and banner path is the one taken. Images load through AQuery: from the memory cache when loading
 * should be delayed, and otherwise from a URL resolved by ImageUrlFactory.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class BrandListAdapter extends BaseAdapter<BrandResult> {
    private Context mContext;
    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    public BrandListAdapter(Context context, List<BrandResult> list) {
        super(context, R.layout.new_main_list_item,list);
        mContext = context;
    }

    @Override
    protected View bindItemView(View convertView, int position, int selected, boolean writable, BrandResult item) {
        // A new holder is built and tagged on every bind, so the tag is never read back for reuse.
        BrandViewHolder viewHolder= new BrandViewHolder();
        viewHolder.contentView = convertView.findViewById(R.id.brand_content);
        viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.brand_name);
        viewHolder.agioTextView = (TextView) convertView.findViewById(R.id.brand_discount);
        viewHolder.agio_textTextView = (TextView) convertView.findViewById(R.id.brand_discount_text);
        viewHolder.myImageView = (ImageView) convertView.findViewById(R.id.brand_image);
        // Passing 0 picks the full-width branch of setParamsByDensity.
        setParamsByDensity(viewHolder.myImageView, 0);
        viewHolder.brand_tip = (TextView) convertView.findViewById(R.id.brand_tip);
        viewHolder.brand_time_text = (TextView) convertView.findViewById(R.id.brand_time_text);
        viewHolder.brand_time = convertView.findViewById(R.id.brand_time);
        viewHolder.specialView = convertView.findViewById(R.id.ll_brand_special);
        viewHolder.banner_ImageView = (ImageView)convertView.findViewById(R.id.brand_banner_image);
        setBannerParamsByDensity(viewHolder.banner_ImageView);
        convertView.setTag(viewHolder);
        initBrandView(convertView, getParent(), viewHolder, position, item, true);
        return convertView;
    }

    /**
     * The width comes from the screen width: px2dip is applied, a margin is subtracted (12 for
     * half width, 20 for full width) and dip2px is applied again. The height keeps a 342:315 or
     * 680:326 ratio, with integer division truncating, e.g. a width of 1020 gives 1020*326/680 =
     * 489.
     */
    private void setParamsByDensity(ImageView view,int sizeImageSwitch) {
        int width_dp = 0;
        int imageWidth = 0;
        int imageHeight = 0;
        if(sizeImageSwitch == 1){
            width_dp = Utils.px2dip(mContext,BaseApplication.screenWidth/2);
            imageWidth = Utils.dip2px(mContext,width_dp-12);
            imageHeight = imageWidth*315/342;
        }else{
            width_dp = Utils.px2dip(mContext,BaseApplication.screenWidth);
            imageWidth = Utils.dip2px(mContext,width_dp-20);
            imageHeight = imageWidth*326/680;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The banner size and position are derived from the same card width. Example: a width of 1020
     * gives height 489, banner 297 by 297*68/198 = 102, left margin 1020*15/680 = 22 and top
     * margin 489*91/326 = 136, all truncated.
     */
    private void setBannerParamsByDensity(ImageView view) {
        int  width_dp = Utils.px2dip(mContext,BaseApplication.screenWidth);
        int imageWidth = Utils.dip2px(mContext,width_dp-20);
        int imageHeight = imageWidth*326/680;
        int bannerWidth = imageWidth*198/680;
        int bannerHeight = (bannerWidth*68/198);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        layoutParams.setMargins(imageWidth*15/680, imageHeight*91/326, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    private static class BrandViewHolder {
        public View contentView;
        public ImageView myImageView;
        public TextView nameTextView;
        public TextView agioTextView;
        public TextView agio_textTextView;
        public TextView brand_tip;
        public View brand_time;
        public TextView brand_time_text;
        public View specialView;
        public ImageView banner_ImageView;
    }

    private void initBrandView(View convertView,ViewGroup parent, BrandViewHolder brandViewHolder, final int position,
                               final BrandResult result, boolean isBig) {
        final BrandResult brandResult = result;
        brandViewHolder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, NewProductListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A brand_id that is not numeric makes Integer.valueOf throw; the catch then
                    // logs it, so no activity starts and no event is sent.
                    intent.putExtra("brand_id", Integer.valueOf(brandResult.getBrand_id()));
                    intent.putExtra("brand_name", brandResult.getBrand_name());
                    mContext.startActivity(intent);
                    // The event is sent only after startActivity returns without throwing.
                    CpEvent.trig("active_brand_id", brandResult.getBrand_id() + "_" + position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        brandViewHolder.nameTextView.getPaint().setFakeBoldText(true);
        brandViewHolder.nameTextView.setText(brandResult.getBrand_name());
        if (!Utils.isNull(brandResult.getAgio())) {
            // Spaces are removed and the string is split on "</span>". For "<span>8.5</span>折",
            // str[0] becomes "8.5" after Html.fromHtml and str[1] is "折". Without a "</span>" the
            // discount views are left as they were.
            String s = brandResult.getAgio().replace(" ", "");
            String[] str = s.split("</span>");//按</span>来进行分割
            String num = Html.fromHtml(str[0]).toString();
            if (str.length > 1) {
                String text = str[1];
                brandViewHolder.agioTextView.getPaint().setFakeBoldText(true);

                brandViewHolder.agioTextView.setText(num);
                brandViewHolder.agio_textTextView.setText(text);
                brandViewHolder.agio_textTextView.setVisibility(View.VISIBLE);
                brandViewHolder.agioTextView.setVisibility(View.VISIBLE);
                brandViewHolder.specialView.setVisibility(View.VISIBLE);
            }
        } else {
            brandViewHolder.agioTextView.setText("");
            brandViewHolder.agio_textTextView.setText("");
            brandViewHolder.specialView.setVisibility(View.GONE);
        }
        try {
            // All values are compared in seconds: the local clock plus SERVIER_TIME is divided by
            // 1000, while the sell times are parsed as they stand. The countdown shows only inside
            // the sale window and only when getDayCount returns text; a parse error hides it.
            long currentTime = (System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME) / 1000;
            long startDate = Long.parseLong(brandResult.getSell_time_from());
            long endDate = Long.parseLong(brandResult.getSell_time_to());
            String time = DateHelper.getDayCount(startDate, endDate);
            if (currentTime >= startDate && currentTime <= endDate && !Utils.isNull(time)) {
                brandViewHolder.brand_time.setVisibility(View.VISIBLE);
                brandViewHolder.brand_time_text.setText("仅剩" + time);
            } else {
                brandViewHolder.brand_time.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            brandViewHolder.brand_time.setVisibility(View.GONE);
        }
        AQuery aq = new AQuery(convertView);

        String url;
        // isBig picks image one over image two; bindItemView always passes true.
        if (!isBig) {
            url = result.getMobile_image_two();
        } else {
            url = result.getMobile_image_one();
        }
        try {
            aq.id(brandViewHolder.myImageView);
            // Memory-cache-only loading is used while AQuery asks to delay and also for an empty
            // URL; in both cases new_image_default is the placeholder.
            if (aq.shouldDelay(position, convertView, parent, url) || Utils.isNull(url)) {
                Utils.loadMemoryCachedImage(aq, url, R.drawable.new_image_default);
            } else {
                if (ImageUrlFactory.isURL(url)) {
                    Utils.loadImage(aq, mContext, url, R.drawable.new_image_default);
                } else {
                    String imageUrl = ImageUrlFactory.notify(url, 0);
                    if (!Utils.isNull(imageUrl)) {
                        // The resolved value is split on "@" into two arguments; a value without
                        // "@" throws, and the catch below logs it.
                        Utils.loadImage(aq, mContext, imageUrl.split("@")[0], imageUrl.split("@")[1], R.drawable.new_image_default);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isBig) {
            // banner不为空，加载banner
            String banner_url = result.getBanner_image_url();
            if (!Utils.isNull(banner_url)) {
                brandViewHolder.banner_ImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the banner's space in the layout, and the early return skips any
                // banner load.
                brandViewHolder.banner_ImageView.setVisibility(View.INVISIBLE);
                return;
            }

            try {
                aq.id(brandViewHolder.banner_ImageView);
                if (aq.shouldDelay(position, convertView, parent, banner_url)) {
                    // The banner loads with placeholder 0, unlike the main image, which uses
                    // new_image_default.
                    Utils.loadMemoryCachedImage(aq, banner_url, 0);
                } else {
                    if (ImageUrlFactory.isURL(banner_url)) {
                        Utils.loadImage(aq, mContext, banner_url, 0);
                    } else {
                        String imageUrl = ImageUrlFactory.notify(banner_url, 0);
                        if (!Utils.isNull(imageUrl)) {
                            Utils.loadImage(aq, mContext, imageUrl.split("@")[0], imageUrl.split("@")[1], 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
