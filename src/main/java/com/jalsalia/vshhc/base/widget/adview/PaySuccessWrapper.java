/*
 * Vertical container that shows one banner taken from the first ad item of a list. setADDateItems
 * empties the container first, so each call replaces the banner instead of adding another, and a
 * null or empty list leaves the container empty. Clicking the banner dispatches the ad through
 * AdDispatchManager and then finishes the activity passed in.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class PaySuccessWrapper extends LinearLayout{
    public PaySuccessWrapper(Context context) {
        super(context);
        init();
    }

    public PaySuccessWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaySuccessWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setADDateItems(Activity activity, List<SalesADDataItem> list){
        removeAllViews();
        if(list != null){
            initView(activity, list);
        }
        invalidate();
    }

    private void initView(final Activity activity, List<SalesADDataItem> list){
        int length = list.size();
        if(length > 0){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.main_top_banner_image, null);
            ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if(lp == null){
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            int width = AndroidUtils.getDisplayWidth();
            lp.width = width;
            // The width fills the display and the height is 290/750 of it, for example
            // 290*1080/750 = 417 px at 1080 px.
            lp.height = 290 * width / 750;
            imageView.setLayoutParams(lp);
            final SalesADDataItem item = list.get(0);
            // A null first entry still leaves the banner view inflated and added, but with no
            // image and no click handling.
            if(item != null){
                GlideUtils.loadImage(activity, imageView, item.imgFullPath, R.color.white, 0f, false, false);
                imageView.setTag(item);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDispatchManager.dispatchAd(activity, item);
                        // Finishing runs right after the dispatch call, so the screen hosting this
                        // banner closes once the ad has been dispatched.
                        activity.finish();
                    }
                });
            }
            addView(view);
        }
    }
}
