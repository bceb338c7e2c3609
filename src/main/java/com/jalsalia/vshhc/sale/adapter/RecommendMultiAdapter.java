/*
 * Supplies a ViewPager with banner pages built from a list of SalesADDataItem set through setData.
 * Each page inflates its own layout, loads the item's image, and stores the item in the image's
 * tag. The adapter's own onClick reads that tag back and passes the item to AdDispatchManager.
 * Pages are added to and removed from the container directly, and each page view is used as its
 * own key object.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class RecommendMultiAdapter extends PagerAdapter implements View.OnClickListener {

    private List<SalesADDataItem> mADDataItems;
    private Context mContext;

    public RecommendMultiAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SalesADDataItem> list) {
        mADDataItems = list;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Falls back to the container's context when the adapter was built with a null context.
        if (mContext != null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_recommend_multi, null);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_recommend_multi, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // 多于2个 banner 时，图片左右各留出按 750 设计宽度计算的 10px 边距
        float marginSize = getCount() <= 2 ? 0 : 10;
        // Example: on a 1080px-wide screen with three banners, the margin is round(1080*10/750) =
        // round(14.4) = 14px per side; with two or fewer banners it is 0.
        int margin = Math.round(AndroidUtils.getDisplayWidth() * marginSize / 750);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(p);

        // Relies on setData having set a list; getCount reports 0 for a null list, so the pager
        // requests no pages before then.
        SalesADDataItem item = mADDataItems.get(position);
        GlideUtils.loadImage(mContext, imageView, item.imgFullPath, R.color.white, 0, false, false);
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mADDataItems == null ? 0 : mADDataItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        SalesADDataItem item = (SalesADDataItem) view.getTag();
        AdDispatchManager.dispatchAd(mContext, item);
    }
}
