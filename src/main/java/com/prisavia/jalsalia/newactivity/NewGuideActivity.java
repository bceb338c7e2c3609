/*
 * Guide screen with three fragment pages in a ViewPager and a radio-group page indicator. Dragging
 * past the last page starts the next screen: NewVipProductsActivity when VSDataManager holds a
 * non-null warehouse key, otherwise WareActivity. This activity then finishes with a slide
 * animation. The indicator follows the selected page and is hidden on the last one.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WareActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.GuideFragment;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_COUNT = 3;

    private RadioGroup mRadioGroup;

    private List<GuideFragment> mPages;
    private boolean isStart;//是否刚启动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guider_layout);
        isStart = true;
        mRadioGroup = (RadioGroup) findViewById(R.id.guide_point_group);
        initFragments();

    }

    private void initFragments() {
        // All pages are built up front and kept in mPages, and the adapter returns these same
        // instances by index.
        mPages = new ArrayList<GuideFragment>(PAGE_COUNT);
        mPages.add(GuideFragment.newInstance(0));
        mPages.add(GuideFragment.newInstance(1));
        mPages.add(GuideFragment.newInstance(2));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new GuidePageAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(PAGE_COUNT);//load all pages

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the page the pager last came to rest on, updated whenever the offset is
            // zero on a different page.
            int pre_page = 0;
            // Latest scroll state, set by onPageScrollStateChanged and read by onPageScrolled to
            // tell an active drag from a settle.
            int state = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int i, float positionOffset, int i2) {
                if (positionOffset == 0 && i != pre_page) {
                    pre_page = i;
                }
                // During a drag, the last page with zero offset means the user is pulling beyond
                // its end. Simply settling on it does not trigger, nor do the callbacks that follow
                // once the next screen has been started.
                if (i == PAGE_COUNT - 1 && positionOffset == 0 && state == ViewPager.SCROLL_STATE_DRAGGING
                        && !isFinishing()) {
                    startCurrentActivity();
                }
            }

            @Override
            public void onPageSelected(int i) {
                // indicator ids are consecutive, starting from the first page's one
                mRadioGroup.check(2131362463 + i);
                // Index 2 is the last page, where the indicator is hidden; every other page shows
                // it.
                if (i == 2) {
                    mRadioGroup.setVisibility(View.GONE);
                } else {
                    mRadioGroup.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                this.state = i;
            }
        });
    }

    public void startCurrentActivity() {
        String keyString = VSDataManager
                .getWareHouse(this);

        Intent intent = new Intent();
        // A non-null warehouse key sends the user straight to the product screen; otherwise
        // WareActivity is opened.
        if (!Utils.isNull(keyString)) {
            intent.setClass(this, NewVipProductsActivity.class);
        } else {
            intent.setClass(this, WareActivity.class);
        }
        startActivity(intent);
        finish();

        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStart) {
            isStart = false;
        }
    }

    private class GuidePageAdapter extends FragmentPagerAdapter {
        private GuidePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mPages.get(i);
        }

        @Override
        public int getCount() {
            // Reports zero pages until mPages has been built.
            return mPages != null ? mPages.size() : 0;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public Object onConnection(int i, Object... objects) throws Exception {
        // This screen does no network work, so every action returns null.
        return null;
    }
}
