/*
 * Shows the ad header and one page per schedule label, each page a HomeListFragment.
 * loadScheduleInfo fills mLabels through onScheduleLoadFinished, which rebuilds the pager and
 * tabs. It then opens either the label asked for by setPushSchedule or the first label. showPage
 * makes the chosen page the list the header scrolls with, then loads it. A warehouse-change event
 * reloads the schedule, which rebuilds the pages.
 */
package com.prisavia.jalsalia.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.factory.ServiceSP;
import com.prisavia.jalsalia.factory.ViewSP;
import com.prisavia.jalsalia.home.common.IMainCommonService;
import com.prisavia.jalsalia.home.common.MainCommonEvent;
import com.prisavia.jalsalia.ui.helper.ZdSmartTabLayoutProvider;
import com.prisavia.jalsalia.ui.widget.FloatCart;
import com.prisavia.jalsalia.ui.widget.scrollablelayoutlib.ScrollableLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page ("Go"): the ad header (MainADView, or a plug-in's view), then one tab a schedule
 * label, each tab a HomeListFragment of that label's products, and the floating cart.
 */
public class GoFragment extends ScheduleFragment {

    /**
     * The id ViewSP knows the home ad header by.
     */
    private static final int AD_VIEW_ID = 0x00004e22;

    private ScrollableLayout mScrollableLayout;
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FloatCart mFloatCart;
    private LabelPagerAdapter mAdapter;
    /**
     * The adapter reads this list directly, so it has to change only together with
     * notifyDataSetChanged.
     */
    private final List<LabelSchedule.LabelItem> mLabels = new ArrayList<LabelSchedule.LabelItem>();
    /**
     * Title of the label to show once the labels are there (from a push or a link).
     */
    private String mPushSchedule;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_go;
    }

    @Override
    protected int provideDataViewId() {
        return R.id.scrollable_layout;
    }

    @Override
    protected void initView(View rootView) {
        mScrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollable_layout);
        mTabLayout = (SmartTabLayout) rootView.findViewById(R.id.go_tabs);
        mViewPager = (ViewPager) rootView.findViewById(R.id.go_pager);
        mFloatCart = (FloatCart) rootView.findViewById(R.id.layout_float_cart);
        // createView may return null, in which case the page has no ad header.
        View adView = ViewSP.getViewSP().createView(AD_VIEW_ID, getActivity());
        if (adView != null) {
            ((ViewGroup) rootView.findViewById(R.id.go_header)).addView(adView);
        }
        mAdapter = new LabelPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setCustomTabView(ZdSmartTabLayoutProvider.getZdTabProvider(getActivity()));
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Registers with the bus before the first load, so a warehouse change is received from the
        // start. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadScheduleInfo(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onScheduleLoadFinished(boolean isUpdateAll) {
        super.onScheduleLoadFinished(isUpdateAll);
        // A partial update keeps the current tabs. Only a full update rebuilds them.
        if (!isUpdateAll) {
            return;
        }
        mLabels.clear();
        mLabels.addAll(mLabelSchedule.getLabel_list());
        mAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the tabs are built from the new titles.
        mTabLayout.setViewPager(mViewPager);
        // A pending push title has priority. Without one, or when no label matches it, the first
        // page opens.
        if (!jumpToPushSchedule()) {
            mViewPager.setCurrentItem(0, false);
            showPage(0);
        }
    }

    /**
     * Makes the page the list that the header scrolls with, and loads it.
     */
    private void showPage(int position) {
        // Also guards against an empty label list, where getCount is 0 and even position 0
        // returns.
        if (position >= mAdapter.getCount()) {
            return;
        }
        // instantiateItem returns the page's existing fragment or adds a new one in a pending
        // transaction. finishUpdate commits that transaction.
        final HomeListFragment fragment = (HomeListFragment) mAdapter.instantiateItem(mViewPager, position);
        mAdapter.finishUpdate(mViewPager);
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragment);
        // The page's list exists only once its view is made, after this pass of the pager.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getView() != null) {
                    fragment.load();
                }
            }
        });
    }

    /**
     * Shows the label with the given title once the labels are loaded.
     */
    public void setPushSchedule(String title) {
        mPushSchedule = title;
        jumpToPushSchedule();
    }

    private boolean jumpToPushSchedule() {
        // While the schedule is loading, the title is kept. onScheduleLoadFinished then calls this
        // method again with the new labels.
        if (TextUtils.isEmpty(mPushSchedule) || isLoading()) {
            return false;
        }
        // Searches from the last label, so when two labels share a title the later one is opened.
        for (int i = mLabels.size() - 1; i >= 0; i--) {
            if (mPushSchedule.equals(mLabels.get(i).getTitle())) {
                // Cleared on a match, so each push title causes one jump only.
                mPushSchedule = null;
                mViewPager.setCurrentItem(i, false);
                showPage(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the warehouse (city) choice; a new choice reloads the labels.
     */
    public void showWarePopActivity() {
        IMainCommonService service = (IMainCommonService) ServiceSP.getServiceSP().createService(0x00004e26);
        service.setActivity(getActivity());
        service.showWarePopActivity();
    }

    public void onEventMainThread(MainCommonEvent event) {
        if (event.what == MainCommonEvent.EVENT_CHANGE_WAREHOUSE) {
            loadScheduleInfo(true);
        }
    }

    public View getCartIcon() {
        return mFloatCart != null ? mFloatCart.getCartIcon() : null;
    }

    private class LabelPagerAdapter extends FragmentStatePagerAdapter {

        LabelPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created with the warehouse key current at that moment. A change reaches
            // the pages only when they are rebuilt.
            return HomeListFragment.newInstance(mLabels.get(position), AppConfig.WAREHOUSE_KEY);
        }

        @Override
        public int getCount() {
            return mLabels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mLabels.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a new label list replaces all of the old fragments.
            return POSITION_NONE;
        }
    }
}
