/*
 * Keeps one pre-built SubCategoryProductListFragment and one category per page in two parallel
 * lists, which setCategoryNames fills together and clear empties. setPrimaryItem tracks the
 * fragment on screen. The owner hands the page-scroll state to onPageScrollStateChanged, which
 * pauses or resumes Glide image loading for that fragment's activity.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jalsalia.vshhc.sale.fragment.SubCategoryProductListFragment;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表的页：一级分类下每个三级分类一页，标题为三级分类名.
 */
public class CategoryProductListAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private final List<CategoryListModel> mCategories = new ArrayList<CategoryListModel>();
    private Fragment mCurrentFragment;

    public CategoryProductListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategoryNames(CategoryListModel firstCategory, List<CategoryListModel> categories) {
        mFragments.clear();
        mCategories.clear();
        // A null list leaves the adapter empty; firstCategory is read only inside the loop, so it
        // may be null when there are no categories.
        if (categories != null) {
            for (CategoryListModel category : categories) {
                mCategories.add(category);
                mFragments.add(SubCategoryProductListFragment.newInstance(firstCategory.name, firstCategory.categoryId, category));
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mFragments.clear();
        mCategories.clear();
        mCurrentFragment = null;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in setCategoryNames rather than creating one.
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

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    /**
     * 翻页过程中暂停图片加载，停下后继续.
     */
    public void onPageScrollStateChanged(int state) {
        // The state is ignored before any page is shown and once the fragment has no activity.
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
