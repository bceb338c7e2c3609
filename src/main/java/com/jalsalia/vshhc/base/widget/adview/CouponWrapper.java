/*
 * Vertical container that shows one full-width coupon banner made from the first ad item of a
 * list. setADDateItems clears any previous content, then initView inflates the banner layout and
 * sizes its image to the display width. The image height is width*200/750, the picture is loaded
 * through GlideUtils, and a tap dispatches the ad and fires the coupon-click statistics event.
 * Items after the first are ignored, and a null or empty list leaves the container empty.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class CouponWrapper extends LinearLayout {

    public CouponWrapper(Context context) {
        super(context);
        init();
    }

    public CouponWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Removing old views first means each call replaces the banner instead of adding a second one.
     */
    public void setADDateItems(Context context, List<SalesADDataItem> items) {
        removeAllViews();
        if(items != null) {
            initView(context, items);
        }
        invalidate();
    }

    private void initView(final Context context, final List<SalesADDataItem> items) {
        int count = items.size();
        if (count <= 0) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_top_banner_image, null);

        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        int width = AndroidUtils.getDisplayWidth();
        lp.width = width;
        // For example, a 1080-pixel-wide display gives 1080*200/750 = 288.
        lp.height = width * 200 / 750;
        imageView.setLayoutParams(lp);
        final SalesADDataItem item = items.get(0);
        // A null first item still adds the layout, but the image gets no picture and no click
        // listener.
        if(item != null) {
            GlideUtils.loadImage(context, imageView, item.imgFullPath, R.color.white, 0, false, false);
            imageView.setTag(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is dispatched first, and the statistics event fires after that on
                    // every tap.
                    AdDispatchManager.dispatchAd(context, item);
                    CpEvent.trig(CpBaseDefine.EVENT_CLICK_COUPON_AD);
                }
            });
        }

        addView(view);
    }
}
