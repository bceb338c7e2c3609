/*
 * Builds one list fragment per category and pages through them, keeping fragments and categories
 * in two lists that share each index. When the pager settles on a page, that fragment becomes
 * current and, if it is a scrollable container, is handed to the ScrollableLayout's helper. The
 * owner must forward pager scroll states to onPageScrollStateChanged, which reads the current
 * fragment to pause or resume image loads.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableLayout;
import com.jalsalia.vshhc.sale.fragment.SizeCategoryListFragment;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 断码商品列表的页：每个分类一页；当前页的列表交给ScrollableLayout做吸顶滚动.
 */
public class SizeCategoryListAdapter extends FragmentStatePagerAdapter {

    private final ScrollableLayout mScrollableLayout;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private final List<CategoryListModel> mCategories = new ArrayList<CategoryListModel>();
    private Fragment mCurrentFragment;

    public SizeCategoryListAdapter(FragmentManager fm, ScrollableLayout scrollableLayout) {
        super(fm);
        mScrollableLayout = scrollableLayout;
    }

    /**
     * Replaces all pages: both lists are cleared and refilled in step, so a null list leaves zero
     * pages; category and sizeType go to every fragment.
     */
    public void setdata(List<CategoryListModel> categories, String category, String sizeType) {
        mFragments.clear();
        mCategories.clear();
        if (categories != null) {
            for (CategoryListModel model : categories) {
                mCategories.add(model);
                mFragments.add(SizeCategoryListFragment.newInstance(category, sizeType, model));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).name;
    }

    /**
     * The pager calls this repeatedly for the same page, so the identity check limits helper
     * updates to real page changes; a fragment that is not a scrollable container still becomes
     * current but leaves the helper on the previous container.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mCurrentFragment != object) {
            mCurrentFragment = (Fragment) object;
            if (object instanceof ScrollableHelper.ScrollableContainer) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) object);
            }
        }
    }

    /**
     * 翻页过程中暂停图片加载，停下后继续.
     */
    public void onPageScrollStateChanged(int state) {
        // Skips when no page is current yet or the fragment has no activity, since Glide is bound
        // to that activity.
        if (mCurrentFragment == null || mCurrentFragment.getActivity() == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Glide.with(mCurrentFragment.getActivity()).resumeRequests();
        } else {
            Glide.with(mCurrentFragment.getActivity()).pauseRequests();
        }
    }
}
