/*
 * Builds a list with two row kinds, each wrapped with a type tag: a banner row whose list of ad
 * items fills an auto-scrolling pager, and a row showing one ad image. getItemViewType returns the
 * tag and getViewTypeCount reports two kinds, so a recycled view handed to getView was built for
 * the same kind and the holder stored under R.id.convertView matches the cast. Sizes and spacing
 * are scaled from the screen width against a 750-unit design width. Tapping an image row hands its
 * ad item to AdDispatchManager.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.widget.vp_autoscroll.AutoScrollViewPager;
import com.jalsalia.vshhc.base.widget.vp_indicator.LinePageIndicator;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class EnterpriseListAdapter extends HHCBaseAdapter {
    public static final int BANNER_TYPE = 0;
    public static final int LIST_TYPE = 1;
    /**
     * Its length is the view type count, so each type value must lie between 0 and the length
     * minus one.
     */
    static final int[] TYPES = {BANNER_TYPE, LIST_TYPE};

    public static class EnterpriseModelWrapper {
        /**
         * getView's switch handles only these two values.
         */
        public int type;/* BANNER_TYPE,LIST_TYPE  */
        /**
         * bindBannerView and bindImageView cast it according to type.
         */
        public Object object; /* List<SalesADDataItem> for banners, SalesADDataItem for images */
    }

    private final List<EnterpriseModelWrapper> mADDataItems;

    public EnterpriseListAdapter(Context context, List<EnterpriseModelWrapper> ADDataItems) {
        super(context);
        mADDataItems = ADDataItems;
    }

    @Override
    public int getCount() {
        return mADDataItems == null ? 0 : mADDataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mADDataItems == null ? null : mADDataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EnterpriseModelWrapper itemModel = (EnterpriseModelWrapper) getItem(position);
        int type = itemModel.type;
        switch (type) {
            case BANNER_TYPE: {
                BannerHolder bannerHolder = null;
                // Sizing and spacing run only when a row is inflated; reused rows keep them.
                if (convertView == null) {
                    bannerHolder = new BannerHolder();
                    convertView = mInflater.inflate(R.layout.adapter_enterprise_banner, null);
                    bannerHolder.autoScrollViewPager = (AutoScrollViewPager) convertView.findViewById(R.id.vp_sale_main_ad);
                    bannerHolder.linePageIndicator = (LinePageIndicator) convertView.findViewById(R.id.vp_sale_main_ad_indicator);

                    //设置广告图片宽高
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerHolder.autoScrollViewPager.getLayoutParams();
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    int AD_WIDTH = AndroidUtils.getDisplayWidth(); //屏幕宽度
                    // A 1080-pixel-wide screen gives 1080 * 395 / 750 = 568 pixels after integer
                    // division.
                    int AD_HEIGHT = (AD_WIDTH * 395) / 750;
                    params.width = AD_WIDTH;
                    params.height = AD_HEIGHT;

                    //增加分组间的间距
                    int distance = AndroidUtils.getDisplayWidth() * 20 / 750;
                    convertView.setPadding(0, 0, 0, distance);
                    bannerHolder.autoScrollViewPager.setLayoutParams(params);
                    // 绑定缓存
                    convertView.setTag(R.id.convertView, bannerHolder);
                } else {
                    // The holder is stored under a key id, separate from the view's plain tag.
                    bannerHolder = (BannerHolder) convertView.getTag(R.id.convertView);
                }
                bindBannerView(bannerHolder, itemModel);
                break;
            }

            case LIST_TYPE: {
                ItemImageHolder itemImageHolder = null;
                if (convertView == null) {
                    itemImageHolder = new ItemImageHolder();
                    convertView = mInflater.inflate(R.layout.adapter_enterprise_image, null);
                    itemImageHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                    //设置广告图片宽高
                    FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) itemImageHolder.imageView.getLayoutParams();
                    if (imageParams == null) {
                        imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    int AD_WIDTH = AndroidUtils.getDisplayWidth(); //屏幕宽度
                    // A 1080-pixel-wide screen gives 1080 * 285 / 750 = 410 pixels.
                    int AD_HEIGHT = (AD_WIDTH * 285) / 750;
                    imageParams.width = AD_WIDTH;
                    imageParams.height = AD_HEIGHT;

                    int distance = AndroidUtils.getDisplayWidth() * 20 / 750;
                    // Here the gap is a bottom margin on the image rather than padding on the row.
                    imageParams.setMargins(0, 0, 0, distance);
                    itemImageHolder.imageView.setLayoutParams(imageParams);
                    // 绑定缓存
                    convertView.setTag(R.id.convertView, itemImageHolder);
                } else {
                    itemImageHolder = (ItemImageHolder) convertView.getTag(R.id.convertView);
                }
                bindImageView(itemImageHolder, itemModel);
                break;
            }
        }
        return convertView;
    }

    /* 广告版回调 */
    private View.OnClickListener onClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SalesADDataItem salesADDataItem = (SalesADDataItem) view.getTag();
            AdDispatchManager.dispatchAd(view.getContext(), salesADDataItem);
        }
    };


    private void bindBannerView(BannerHolder viewHolder, EnterpriseModelWrapper itemModel) {
        // Each bind, reused views included, gives the pager a new adapter filled with this row's
        // items.
        MainBannerAdapter adapter = new MainBannerAdapter(mContext);
        List<SalesADDataItem> bannerItems = (List<SalesADDataItem>)itemModel.object;
        adapter.setData(bannerItems);
        viewHolder.autoScrollViewPager.setAdapter(adapter);

        // With two or more items, the indicator tracks the pager and scrolling starts; otherwise
        // the indicator is hidden.
        if (adapter.getCount() > 1) {
            viewHolder.linePageIndicator.setViewPager(viewHolder.autoScrollViewPager);
            viewHolder.linePageIndicator.setVisibility(View.VISIBLE);
            viewHolder.autoScrollViewPager.startAutoScroll();
        } else {
            viewHolder.linePageIndicator.setVisibility(View.GONE);
        }
    }

    private void bindImageView(ItemImageHolder viewHolder, EnterpriseModelWrapper itemModel) {
        SalesADDataItem itemimage = (SalesADDataItem) itemModel.object;
        GlideUtils.loadImage(mContext, viewHolder.imageView, itemimage.imgFullPath, R.color.white, 0.0F, false, false);

        // The tag carries the ad item to onClickListener.
        viewHolder.imageView.setTag(itemModel.object);
        viewHolder.imageView.setOnClickListener(onClickListener);
    }


    @Override
    public int getItemViewType(int position) {
        // Returns BANNER_TYPE or LIST_TYPE as stored in the wrapper.
        EnterpriseModelWrapper itemModel = mADDataItems.get(position);
        return itemModel.type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPES.length;
    }

    /**
     * Holders keep the looked-up child views, so rebinding skips findViewById.
     */
    static class BannerHolder {
        AutoScrollViewPager autoScrollViewPager;
        LinePageIndicator linePageIndicator;
    }

    static class ItemImageHolder {
        ImageView imageView;
    }

}
