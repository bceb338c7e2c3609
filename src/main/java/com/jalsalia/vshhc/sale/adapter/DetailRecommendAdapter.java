/*
 * Serves a fixed list of ready-made views as pager pages: a view is added to the container when
 * the pager asks for its position and removed when the pager drops it, and the view itself is the
 * page key.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 详情页推荐商品的翻页：每页一个已建好的view.
 */
public class DetailRecommendAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; page i is element i.
     */
    private final List<View> mViews;

    public DetailRecommendAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // addView fails if the view still has another parent, so each view can sit in only one
        // container at a time.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
