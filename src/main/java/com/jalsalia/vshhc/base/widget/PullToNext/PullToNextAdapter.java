/*
 * Holds a fixed list of fragments and the FragmentManager that PullToNextLayout.setAdapter uses to
 * attach them, one fragment per page.
 */
package com.jalsalia.vshhc.base.widget.PullToNext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * PullToNextLayout的页：每页一个Fragment.
 */
public class PullToNextAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public PullToNextAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        // The list is kept by reference, so later changes to it show up in getCount and getItem.
        mFragments = fragments;
    }

    public int getCount() {
        return mFragments.size();
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
}
