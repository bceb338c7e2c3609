/*
 * Lays out and binds a row of two side-by-side ad images on the main page, each opening its ad
 * when tapped. findView sizes both image views from the screen width. bindView loads the first two
 * items of the wrapped list into them and tags each view with its item. onClick reads that tag
 * back to dispatch the ad, then on a pool thread reports the matching cached recommendation title
 * as a statistics event. bindView must run after findView, which sets the image fields it uses.
 */
package com.jalsalia.vshhc.sale.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class MainWelfareDoubleHolder implements BaseHolder<MainWelfareDoubleHolder>, View.OnClickListener {

    private SelectableRoundedImageView mLeftImage;
    private SelectableRoundedImageView mRightImage;

    public MainWelfareDoubleHolder() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void findView(Context context, View convertView, View parent) {
        mLeftImage = (SelectableRoundedImageView) convertView.findViewById(R.id.welfare_double_left);
        mRightImage = (SelectableRoundedImageView) convertView.findViewById(R.id.welfare_double_right);
        // The flag picks which outer edge gets the margin; the width formula leaves room for three
        // margins across the row.
        resizeImage(mLeftImage, true);
        resizeImage(mRightImage, false);
    }

    @Override
    public void bindView(Context context, MainWelfareDoubleHolder mainWelfareDoubleHolder, WrapperModel model, Scheme scheme, String mUrl) {
        // The payload must be a list of at least two items; with fewer, get(1) throws.
        List<SalesADDataItem> data = (List<SalesADDataItem>) model.data;
        SalesADDataItem leftItem = data.get(0);
        GlideUtils.loadImage(context, mLeftImage, leftItem.imgFullPath, R.color.white, 0, false, false);
        mLeftImage.setTag(leftItem);
        mLeftImage.setOnClickListener(this);
        SalesADDataItem rightItem = data.get(1);
        GlideUtils.loadImage(context, mRightImage, rightItem.imgFullPath, R.color.white, 0, false, false);
        mRightImage.setTag(rightItem);
        mRightImage.setOnClickListener(this);
    }

    /**
     * Sizes one image at a 375:275 aspect from the screen width: at width 750 the margin is 20,
     * the width (750 - 60) / 2 = 345 and the height 345 * 275 / 375 = 253.
     */
    private void resizeImage(SelectableRoundedImageView image, boolean left) {
        image.setScaleable(true);
        int margine = Math.round(AndroidUtils.getDisplayWidth() * 20 / 750);
        int actualWidth = Math.round((AndroidUtils.getDisplayWidth() - margine * 3) / 2);
        int actualHeight = actualWidth * 275 / 375;
        // The cast requires a LinearLayout parent; when no params exist yet, wrap-content ones are
        // created and then overwritten below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.width = actualWidth;
        params.height = actualHeight;
        if (left) {
            params.leftMargin = margine;
        } else {
            params.rightMargin = margine;
        }
        image.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The tag is the item stored by bindView; an untagged view does nothing.
        final SalesADDataItem itemData = (SalesADDataItem) v.getTag();
        if (itemData != null) {
            AdDispatchManager.dispatchAd(v.getContext(), itemData);
            // The ad is dispatched on the click thread before the statistics lookup is queued, so
            // reporting never delays navigation.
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
