package com.prisavia.jalsalia.view.PullToNext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Gives PullToNextLayout its pages: one fragment a page, in list order.
 */
public class PullToNextAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public PullToNextAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Puts the page's fragment into the container view with the given id.
     */
    void attachPage(int containerId, int position) {
        Fragment fragment = getItem(position);
        if (fragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
