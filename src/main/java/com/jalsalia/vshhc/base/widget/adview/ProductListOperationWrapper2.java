/*
 * Builds a horizontally scrolling strip of ad images inside one inner LinearLayout, sized so about
 * four fit across the screen at a 205:215 aspect. The container is created once at construction,
 * and each setData call empties and refills it. This keeps the scroll view at a single direct
 * child, which HorizontalScrollView requires. Clicking an image dispatches its own ad item.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 与ProductListOperationWrapper1为两套实现方案
 */
public class ProductListOperationWrapper2 extends HorizontalScrollView {

    /**
     * This is the scroll view's only direct child, and every image is added here rather than to
     * the scroll view.
     */
    private LinearLayout mTabsContainer;

    public ProductListOperationWrapper2(Context context) {
        super(context);
        init(context);
    }

    public ProductListOperationWrapper2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductListOperationWrapper2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        setHorizontalScrollBarEnabled(false);
        addView(mTabsContainer);
    }

    public void setData(final Context context, List<SalesADDataItem> list) {
        // A null or empty list leaves the strip empty and only invalidates.
        mTabsContainer.removeAllViews();
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int count = list.size();
            int defaultMargin = 1;
            // Subtracts one pixel per gap between items, then divides by four. Math.round receives
            // an int here, so the division truncates. For a 1080-pixel display and 5 items: (1080
            // - 4) / 4 = 269.
            int imgWidth = Math.round(AndroidUtils.getDisplayWidth() - defaultMargin * (count - 1)) / 4;
            int height = 215;
            int width = 205;
            // The float divisor makes this round rather than truncate: 215 * 269 / 205f = 282.1,
            // which gives 282.
            int imgHeight = Math.round(height * imgWidth / (float) width);
            for (int i = 0; i < count; i++) {
                final SalesADDataItem item = list.get(i);
                View product = inflater.inflate(R.layout.layout_product_operation, null);
                ImageView mImg = (ImageView) product.findViewById(R.id.imageView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                lp.width = imgWidth;
                lp.height = imgHeight;
                // The first image gets no left gap, which matches the count - 1 gaps taken from
                // the width above.
                if (i > 0) {
                    lp.leftMargin = defaultMargin;
                }
                mImg.setLayoutParams(lp);
                GlideUtils.loadImage(context, mImg, item.imgFullPath, R.color.white, 0, false, false);
                mImg.setTag(item);
                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDispatchManager.dispatchAd(context, item);
                    }
                });

                mTabsContainer.addView(product);
            }
        }
        invalidate();
    }
}
