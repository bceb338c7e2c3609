/*
 * Lays out ad images side by side in one horizontal row, each half the screen width at a fixed
 * 375:160 aspect. Each call to setData rebuilds the row from scratch and binds every image's click
 * to ad dispatch for its own item.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 与ProductListOperationWrapper2为两套实现方案
 */
public class ProductListOperationWrapper1 extends LinearLayout {
    public ProductListOperationWrapper1(Context context) {
        super(context);
        init();
    }

    public ProductListOperationWrapper1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductListOperationWrapper1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors come here, so the row is horizontal however the view is created.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * A null or empty list leaves the row cleared and only invalidates. The passed context is also
     * captured by each click listener.
     */
    public void setData(final Context context, List<SalesADDataItem> list) {
        removeAllViews();
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int count = list.size();
            int defaultMargin = 1;
            // The integer division happens before Math.round. On a 1080-pixel display this gives
            // (1080 - 1) / 2 = 539, and the one pixel held back is the gap to the left of the
            // second image.
            int imgWidth = Math.round((AndroidUtils.getDisplayWidth() - defaultMargin * 1) / 2);
            int height = 160;
            int width = 375;
            // Keeps the 375:160 ratio in integer math, which truncates: 160 * 539 / 375 = 229.
            int imgHeight = height * imgWidth / width;
            for (int i = 0; i < count; i++) {
                final SalesADDataItem item = list.get(i);
                // The item is inflated without a parent, so addView gives it default wrap-content
                // params. The cast below requires the image's parent in that layout to be a
                // LinearLayout.
                View product = inflater.inflate(R.layout.layout_product_operation, null);
                ImageView mImg = (ImageView) product.findViewById(R.id.imageView);
                LinearLayout.LayoutParams lp = (LayoutParams) mImg.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                lp.width = imgWidth;
                lp.height = imgHeight;
                // Only images after the first get the one-pixel left gap, so the first image sits
                // flush with the edge.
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

                addView(product);
            }
        }
        invalidate();
    }
}
