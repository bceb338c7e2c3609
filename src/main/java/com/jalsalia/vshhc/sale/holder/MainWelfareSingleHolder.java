/*
 * Lays out and binds one full-row ad image on the main page, plus an arrow image whose visibility
 * follows the wrapper's hasExposedGood flag. findView caches both views. bindView sizes the image
 * from a style marker in the item's title, loads it and tags it with the item. onClick dispatches
 * the tagged ad and reports the matching cached recommendation title on a pool thread. The model
 * given to bindView must be a MainSingleWrapperModel whose data is a single item.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.widget.SelectableRoundedImageView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;

import net.tsz.afinal.db.utils.GlideUtils;

public class MainWelfareSingleHolder implements BaseHolder<MainWelfareSingleHolder>, View.OnClickListener {

    private SelectableRoundedImageView mSingleImage;
    private ImageView mArrowImage;

    public MainWelfareSingleHolder() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void findView(Context context, View convertView, View parent) {
        mSingleImage = (SelectableRoundedImageView) convertView.findViewById(R.id.welfare_single_imageView);
        mArrowImage = (ImageView) convertView.findViewById(R.id.welfare_single_arrow);
        mSingleImage.setScaleable(true);
    }

    @Override
    public void bindView(Context context, MainWelfareSingleHolder mainWelfareSingleHolder, WrapperModel model, Scheme scheme, String mUrl) {
        // A plain WrapperModel here throws ClassCastException.
        MainSingleWrapperModel wrapperModel = (MainSingleWrapperModel) model;
        boolean hasExposedGood = wrapperModel.hasExposedGood;

        SalesADDataItem singleData = (SalesADDataItem) wrapperModel.data;

        // Requires a RelativeLayout parent; these params are only applied when an item is present.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // With no item, the image keeps whatever size, picture, tag and listener it had before;
        // only the arrow is updated.
        if (singleData != null) {
            int displayWidth = AndroidUtils.getDisplayWidth();
            //类型1：全屏宽度、无圆角、无边距
            if (!TextUtils.isEmpty(singleData.pictitle) && singleData.pictitle.contains("type=1")) {
                // At width 1080 this gives a 1080 by 576 image with square corners and no margins.
                mSingleImage.setCornerRadiiDP(0, 0, 0, 0);
                params.width = displayWidth;
                params.height = displayWidth * 400 / 750;
                params.leftMargin = 0;
                params.bottomMargin = 0;
            } else {
                // Otherwise a rounded inset banner: at width 1080 it is 1022 wide and 396 high
                // with a 28 margin left and bottom, each value truncated by integer division.
                mSingleImage.setCornerRadiiDP(4, 4, 4, 4);
                params.width = displayWidth * 710 / 750;
                params.height = displayWidth * 275 / 750;
                int margine = displayWidth * 20 / 750;
                params.leftMargin = margine;
                params.bottomMargin = margine;
            }
            mSingleImage.setLayoutParams(params);
            // 加载图片
            GlideUtils.loadImage(context, mSingleImage, singleData.imgFullPath, R.color.white, 0, false, false);
            // 跳转
            mSingleImage.setTag(singleData);
            mSingleImage.setOnClickListener(this);
        }
        // Runs even without an item, so the arrow always reflects hasExposedGood.
        mArrowImage.setVisibility(hasExposedGood ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The tag is the item stored by bindView; an untagged view does nothing.
        final SalesADDataItem itemData = (SalesADDataItem) v.getTag();
        if (itemData != null) {
            AdDispatchManager.dispatchAd(v.getContext(), itemData);
            ThreadPoolUtil.execute(new ProvityRunnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void job() {
                    String welfareTitle = null;
                    try {

                        MainCacheBean cache = MainCacheBean.getMainCacheBean();

                        // Takes the title of the first cached recommendation with the same weight;
                        // no match or an empty title sends no event, and any exception, such as a
                        // missing cache, ends the job silently.
                        for (SalesADDataItem item : cache.mRecommendList) {
                            if (itemData.weight == item.weight) {
                                welfareTitle = item.pictitle;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(welfareTitle)) {
                            CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_SHOUYE_TESHUGUANGGAOWEI, "mokuaibiaoti", welfareTitle);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    }
}
