/*
 * Feeds a ViewPager with full-size image pages built from a list of ad items. Each page inflates
 * an image layout, sizes it to the pager's measured size, loads the item's image and stores the
 * item in the view's tag. The adapter is the one click listener for all pages and dispatches the
 * tapped item.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class MainRecommendAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Null until setData, which reports zero pages through getCount.
     */
    private List<SalesADDataItem> mADDataItems;
    private Context mContext;

    public MainRecommendAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SalesADDataItem> itemList) {
        mADDataItems = itemList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Inflates with the constructor's context, so that context must be non-null.
        View view = LayoutInflater.from(mContext).inflate(R.layout.imageview, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = container.getMeasuredWidth();
        lp.height = container.getMeasuredHeight();
        imageView.setLayoutParams(lp);

        SalesADDataItem data = mADDataItems.get(position);
        GlideUtils.loadImage(mContext, imageView, data.imgFullPath, R.color.white, 0.0F, false, false);

        // The tag is how onClick finds the item, since one listener serves every page.
        imageView.setTag(data);
        imageView.setOnClickListener(this);

        container.addView(view, lp);
        return view;
    }

    @Override
    public int getCount() {
        return mADDataItems == null ? 0 : mADDataItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // The tag is always the SalesADDataItem set in instantiateItem.
        SalesADDataItem item = (SalesADDataItem) view.getTag();
        AdDispatchManager.dispatchAd(mContext, item);
    }

}
