/*
 * Sets up a pager with one page per ThematicStreetType constant, each a ThematicStreetFragment for
 * that type, and links a tab strip to it. The order and titles of the tabs follow the enum: tab i
 * shows TYPES[i].title and its page is built from TYPES[i].
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.ThematicStreetFragment;
import com.prisavia.jalsalia.ui.helper.ZdSmartTabLayoutProvider;

/**
 * 主题街: one tab a kind of thematic street (today's new, yesterday's new, last chance), each a
 * ThematicStreetFragment.
 */
public class ThematicStreetMainActivity extends BaseWrapperActivity {

    /**
     * values() gives the constants in declaration order, so adding one adds a tab at that place.
     */
    private static final ThematicStreetFragment.ThematicStreetType[] TYPES = ThematicStreetFragment.ThematicStreetType.values();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_thematic_street_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ViewPager viewPager = (ViewPager) findViewById(R.id.thematic_street_viewpager);
        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.thematic_street_tab);
        // The adapter calls getItem only for a page whose fragment the manager doesn't hold yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ThematicStreetFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TYPES[position].title;
            }
        });
        // The custom tab view is given before setViewPager, which builds the tabs.
        tabLayout.setCustomTabView(ZdSmartTabLayoutProvider.getZdTabProvider(this));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSDKTitleBar.setTitle("主题街");
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
