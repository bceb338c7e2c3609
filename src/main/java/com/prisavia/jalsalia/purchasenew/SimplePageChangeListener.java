package com.prisavia.jalsalia.purchasenew;

import android.support.v4.view.ViewPager;

/**
 * A page listener that does nothing: subclasses override only the calls they need.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
