/*
 * Supplies the pages of a ViewPager image banner from a list of ad items. Each page inflates an
 * image layout sized to the pager and loads the item's image. A tap dispatches the ad and records
 * a click event carrying the page's one-based position.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class MainBannerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Stays null until setData is called, and getCount then reports zero pages.
     */
    private List<SalesADDataItem> mADDataItems;

    public MainBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mADDataItems == null ? 0 : mADDataItems.size();
    }

    public void setData(List<SalesADDataItem> itemList) {
        mADDataItems = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
        // a list passed to setData shows even at unchanged positions.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key object returned by instantiateItem is the page view itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view;
        // Falls back to the container's context when none was given to the constructor.
        if (mContext != null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.main_top_banner_image, null);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.main_top_banner_image, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Uses the container's measured size, which is zero if the pager has not been measured
        // yet.
        lp.width = container.getMeasuredWidth();
        lp.height = container.getMeasuredHeight();
        imageView.setLayoutParams(lp);

        final SalesADDataItem salesADDataItem = mADDataItems.get(position);
        GlideUtils.loadImage(mContext, imageView, salesADDataItem.imgFullPath, R.color.white, 0.0F, false, false);

        imageView.setTag(salesADDataItem);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDispatchManager.dispatchAd(mContext, salesADDataItem);
                // The event value is one-based: the page at position 0 is reported as "1".
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_SHOUYE_BANNERDIANJI, "bannerdianji", "" + (position + 1));
            }
        });

        // The same params object already set on the image view is passed when the page is added.
        container.addView(view, lp);

        return view;
    }

}
