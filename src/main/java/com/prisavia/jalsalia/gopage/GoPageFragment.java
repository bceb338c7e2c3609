/*
 * Shows a timed-sale page: an ad header, a countdown, a tab strip of sale sessions and a pager
 * holding one list fragment per session, all inside a sliding panel with pull-to-refresh. When the
 * superclass reports loaded schedules, onScheduleLoadFinished either rebuilds every session
 * fragment or refreshes the existing ones in place. mFragments is kept index-aligned with the
 * inherited mTabModelList and mSchedules, and mCurrentPosition indexes all three. Page changes go
 * through MyPageChangeListener to selectExihibitionFragment, which moves the current position,
 * restarts the countdown and hands the new list to the panel. The panel's slide offset moves the
 * countdown and decides whether pull-to-refresh or list dragging is active, while login messages
 * and EventBus events are passed to fragments according to their session status.
 */
package com.prisavia.jalsalia.gopage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.newactivity.NewWarePopActivity;
import com.prisavia.jalsalia.purchasenew.DateHelper;
import com.prisavia.jalsalia.purchasenew.SimplePageChangeListener;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.purchasenew.widget.CatchPullRefreshView;
import com.prisavia.jalsalia.purchasenew.widget.GenerousSlidingUpPanelLayout;
import com.prisavia.jalsalia.purchasenew.widget.GoPageSlidingTab;
import com.prisavia.jalsalia.purchasenew.widget.HackyViewPager;
import com.prisavia.jalsalia.purchasenew.widget.SlidingUpPanelLayout;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.recyclergallery.RecyclerGallery;
import com.prisavia.jalsalia.view.widget.GoPageTimeCount;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GoPageFragment extends ScheduleGoPageFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Identifier of the countdown timer started through mTimerHelper; onTick reacts only to this
     * identifier.
     */
    protected static final int TICK_TIMER = 10013;

    // 主view layout
    private View parentView;

    // 倒计时控件layout
    private RelativeLayout mTimerLayout;
    // 场次时间tab
    private GoPageSlidingTab mTimeTabs;
    private HackyViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private TextView mWareTitle;// 仓库title
    private View mWareLayout;
    private GoPageTimeCount mTimeCountView; // 切换场次时改变顶部倒数计时

    // 商品列表、下拉控件的父容器
    private GenerousSlidingUpPanelLayout mUpLayout;
    private CatchPullRefreshView mRefreshLayout;
    private AdvertView mAdvertView;
    private RecyclerGallery mGallery;
    private CpPage mCpPage;

    /**
     * Request code used when NewWarePopActivity is launched from the header's warehouse area.
     */
    public static final int REQUEST_CODE_WAREPOP = 789;

    // 每个场次对应的fragment
    private ArrayList<ListExhibitionFragment> mFragments = new ArrayList<ListExhibitionFragment>();
    /**
     * Header height in pixels, rebuilt by setAdvertHeight from 50 dp plus the banner and gallery
     * heights when those are shown. It is the countdown's top margin and the distance the
     * countdown slides up.
     */
    private int HEADER_HEIGHT = 0;
    /**
     * At 1.0 the countdown sits at its full top margin, and the slide listener enables
     * pull-to-refresh; at 0.0 it is shifted up by the whole HEADER_HEIGHT.
     */
    private float mSlideOffset = 1.0f; // 面板当前的滑动位置，范围 [0.0, 1.0]

    private final static String INVALID_SCHEDULE_ID = "INVALID_SCHEDULE_ID";
    /**
     * Holds a brand id whose session should be selected once schedules exist; it is reset to the
     * sentinel only after a successful switch.
     */
    private String mPushScheduleId = INVALID_SCHEDULE_ID;
    /**
     * Index of the selected session, shared by mFragments, mTabModelList and mSchedules.
     */
    private int mCurrentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any registration exception is logged rather than rethrown, so creating the fragment
        // still goes on.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            MyLog.error(getClass(), e.getMessage());
        }

        super.onCreate(savedInstanceState);
        // Registers for application messages so that handleMessage receives the login and exit
        // notices.
        BaseApplication.registerMessageHandler(this);
        mCpPage = new CpPage("page_weipintuan_channel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated hierarchy is kept across view recreation, so every field found by id keeps
        // pointing into this single view tree.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_gopage, container, false);
        }
        mRefreshLayout = (CatchPullRefreshView) parentView.findViewById(R.id.refresh);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initViews();

        // Runs after initTitle and initViews so that the views used by onScheduleLoadFinished and
        // the timer callbacks are already found.
        loadScheduleInfo(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 14 and 15 with result 10 are handled. The index check keeps the call
        // from failing before the session fragments exist.
        if ((requestCode == 14 || requestCode == 15) && resultCode == 10) {
            if (mFragments != null && mViewPager != null && mViewPager.getCurrentItem() < mFragments.size()) {
                mFragments.get(mViewPager.getCurrentItem()).doAfterLogin();
            }
        }
    }

    /**
     * tab选项卡发生变化后，切换tab到选中的tab
     */
    private void initTabPosition() {
        // Deferred to a later message on the current thread's looper, so the tab strip gets its
        // scroll position after the setup that called this has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTimeTabs != null) {
                        mTimeTabs.initScrollPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CpPage.enter(mCpPage);
    }

    /**
     * 清除订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes both registrations made in onCreate; a failure is only printed.
            EventBus.getDefault().unregister(this);
            BaseApplication.unregisterMessageHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View provideDataView() {
        return mRefreshLayout;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params)
            throws Exception {
        super.onProcessData(action, data, params);
        // Stops the refresh spinner once the superclass has handled the result, just as
        // onException does on failure.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onException(int action, Exception exception,
                            Object... params) {
        super.onException(action, exception, params);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onScheduleLoadFinished(boolean isUpdateAll) {
        super.onScheduleLoadFinished(isUpdateAll);
        loadAd();

        // A full update recreates every session fragment. Otherwise the fragments are kept, the
        // countdown is restarted for the current tab, and each list reloads its products.
        if (isUpdateAll) {
            initExhibitionFragmentsList();
        } else {
            dealScheduleTimer(mCurrentPosition);
            for (ListExhibitionFragment fragment : mFragments) {
                fragment.refreshProductList();
            }
        }
    }

    @Override
    public void onRefresh() {
        CpEvent.trig("active_weipintuan_down_refresh");
        // Offline: the spinner started by the pull is stopped and a toast is shown instead of
        // loading.
        if (!Utils.isNetworkAvailable(getActivity())) {
            mRefreshLayout.setRefreshing(false);
            ToastUtils.show(getActivity(), getActivity().getString(R.string.tips_networkerror));
            return;
        }
        loadScheduleWithoutLoadingView(false);
    }

    @Override
    public boolean handleMessage(Object sender, int msgId, Object object) {
        // Both lists must exist because entries are read from each by the same index. The method
        // always returns false.
        if (mTabModelList == null || mFragments == null) {
            return false;
        }
        switch (msgId) {
            case 1: // login
                // Only sessions that have not started yet (WILLSALE) are told about login; case 7
                // does the same for logout.
                for (int i = 0; i < mTabModelList.size(); i++) {
                    if (mTabModelList.get(i).status == TimeCountStatus.WILLSALE)
                        mFragments.get(i).login();
                }
                break;
            case 7: // exit
                for (int i = 0; i < mTabModelList.size(); i++) {
                    if (mTabModelList.get(i).status == TimeCountStatus.WILLSALE)
                        mFragments.get(i).logout();
                }
                break;
        }

        return false;
    }

    @Override
    public long getMessageHandlerId() {
        return 0;
    }

    @Override
    public void onTick(int identify, long millisUntilFinished) {
        super.onTick(identify, millisUntilFinished);

        // Only the selected tab's countdown is redrawn; its status chooses the title, and the
        // remaining milliseconds are split into the displayed time parts.
        if (identify == TICK_TIMER) {//进行中和将开始，更新时间显示
            setTimeCount(mTabModelList.get(mCurrentPosition).status,
                    DateHelper.getCountDownTimeSplite(millisUntilFinished, true));
        }
    }

    @Override
    protected void notifyShowTomorrow() {
        super.notifyShowTomorrow();

        // The tab strip is refreshed first, then a fragment is appended for the session that was
        // added as the last schedule.
        mTimeTabs.notifyDataSetChanged();
        addTomorrowFragment();
    }

    @Override
    protected void notifyChangeTomorrowToToday() {
        super.notifyChangeTomorrowToToday();

        try {
            mTimeTabs.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifySaleTimeout(int pos) {
        super.notifySaleTimeout(pos);

        mTimeTabs.notifyDataSetChanged();
        // The countdown turns to sale-over with blank times only when the expired session is the
        // one on screen; its fragment is switched in every case.
        if (mCurrentPosition == pos) {
            setTimeCount(TimeCountStatus.SALEOVER, new String[]{"", "", ""});
        }

        try {
            mFragments.get(pos).changeOnSaleToSaleOver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unLockScreen() {
        // Reloads only when online and when no load is running; the spinner is turned on by hand
        // because no pull gesture started this refresh.
        if (!Utils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (isLoading()) {
            return;
        }
        mRefreshLayout.setRefreshing(true);
        loadScheduleWithoutLoadingView(true);
    }

    // *****************响应仓库变化****************start

    public void onEventMainThread(Events.RefreshWareTitle event) {
        // Shows the province name currently stored on the application object.
        showWareTitle(BaseApplication.getInstance().currentProvice);
    }

    public void onEventMainThread(Events.ReSetWareTitle event) {
        initWareProvince();
    }

    public void onEventMainThread(Events.FavorChangedEvent favorChangedEvent) {
        // Loops over mSchedules but indexes mTabModelList and mFragments, so the three lists must
        // be the same length. Only WILLSALE and TOMORROW sessions get the favourite change.
        for (int i = 0; i < mSchedules.size(); i++) {
            if (mTabModelList.get(i).status == TimeCountStatus.WILLSALE
                    || mTabModelList.get(i).status == TimeCountStatus.TOMORROW) {
                mFragments.get(i).asyncChangeSkuFavor(favorChangedEvent);
            }
        }
    }

    private void showWareTitle(String curProvince) {
        // The click listener is set again on each call; tapping the warehouse area opens the
        // province picker.
        if (mWareTitle != null && mWareLayout != null) {
            mWareTitle.setText(curProvince);

            mWareLayout.setVisibility(View.VISIBLE);
            mWareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNewWarePopActivity();
                }
            });
        } else {
            MyLog.debug(NewVipProductsActivity.class, "warelayout is null");
        }
    }

    private void showNewWarePopActivity() {
        CpEvent.trig("active_home_changewebsite", null);
        Intent intent = new Intent(getActivity(), NewWarePopActivity.class);
        startActivityForResult(intent, REQUEST_CODE_WAREPOP);
    }

    // ***********************响应仓库变化************************end

    @Override
    protected void setAdvertData() {
        mAdvertView.showAdvert(GoPageAdManager.getInstance().getHeaderAds());
        mGallery.notifyAdv(GoPageAdManager.getInstance().getGalleryAds());
        setAdvertHeight();
    }

    @Override
    protected void setAdvertHeight() {
        // Example: screen width 1080 px at density 3 with header ads and two gallery ads gives 150
        // + 1080*262/640 (442 after integer division) + 309 = 901 px.
        HEADER_HEIGHT = Utils.dip2px(getActivity(), 50);

        ArrayList<AdvertiResult> arr = GoPageAdManager.getInstance().getHeaderAds();
        if (arr != null && arr.size() > 0) {
            HEADER_HEIGHT += BaseApplication.screenWidth * 262 / 640;
            mAdvertView.setVisibility(View.VISIBLE);
        } else {
            mAdvertView.setVisibility(View.GONE);
        }

        arr = GoPageAdManager.getInstance().getGalleryAds();
        // The gallery is shown and counted only when it holds more than one ad.
        if (arr != null && arr.size() > 1) {
            HEADER_HEIGHT += Utils.dip2px(getActivity(), 103);
            mGallery.setVisibility(View.VISIBLE);
        } else {
            mGallery.setVisibility(View.GONE);
        }

        // 设置倒计时的位置
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 90));
        // Puts the countdown directly under the header that was just measured.
        lp.topMargin = HEADER_HEIGHT;
        mTimerLayout.setLayoutParams(lp);
        // Reapplies the stored slide offset so that the countdown stays where the panel expects
        // after the header height changes.
        setTimerViewTranslationY(mSlideOffset);

        //重置showwin 高度
        int upHeight = mUpLayout.getMeasuredHeight();
        // The panel height is whatever remains of the panel's measured height below the header.
        mUpLayout.setPanelHeight(upHeight - HEADER_HEIGHT);
    }

    /**
     * 移动倒计时显示位置
     *
     * @param slideOffset: 0.0—1.0
     */
    private void setTimerViewTranslationY(float slideOffset) {
        // Example: HEADER_HEIGHT 901 and offset 0.5 give -450.5, which the cast truncates toward
        // zero to -450 px.
        int moveY = (int) (-HEADER_HEIGHT * (1 - slideOffset));
        if (mTimerLayout != null) {
            mTimerLayout.setTranslationY(moveY);
        }
    }

    /**
     * Saves the id as pending first, so a call made before the schedules are loaded is replayed by
     * initExhibitionFragmentsList.
     */
    public void changeToScheduleById(String virtualBrandId) {
        mPushScheduleId = virtualBrandId;

        try {
            if (mSchedules == null)
                return;

            for (int i = 0; i < mSchedules.size(); i++) {
                // Takes the first schedule whose brand id contains the given id, skipping the
                // current one. If the only match is the current session, the id stays pending.
                if (mSchedules.get(i).getVirtual_brand_id().contains(virtualBrandId) && i != mCurrentPosition) {
                    mCurrentPosition = i;
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mCurrentPosition);
                        // The pager may already show page 0, in which case setCurrentItem does not
                        // call onPageSelected, so the selection is run directly.
                        if (mCurrentPosition == 0) {
                            selectExihibitionFragment(mCurrentPosition);
                        }
                    }
                    mPushScheduleId = INVALID_SCHEDULE_ID;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closePane() {
        // Calls expandPane only when the panel is not expanded; openPane below does the opposite
        // with collapsePane.
        if (mUpLayout != null && !mUpLayout.isExpanded()) {
            mUpLayout.expandPane();
        }
    }

    public void openPane() {
        if (mUpLayout != null && mUpLayout.isExpanded()) {
            mUpLayout.collapsePane();
        }
    }

    protected void setTimeCount(TimeCountStatus status, CharSequence[] times) {
        mTimeCountView.setTitle(status, times);
    }

    /**
     * 根据所选场次的状态，处理倒计时的显示
     */
    protected void dealScheduleTimer(int currentPosition) {
        // ONSALE counts down to the session's show-to time and WILLSALE to its show-from time.
        // TOMORROW hides the countdown, and SALEOVER shows it with the ticker cancelled and blank
        // times.
        switch (mTabModelList.get(currentPosition).status) {
            case ONSALE:
            case WILLSALE:
                if (mTimeCountView.getVisibility() == View.GONE) {
                    mTimeCountView.setVisibility(View.VISIBLE);
                }

                mTimerHelper.startTickTimer(TICK_TIMER,
                        mTabModelList.get(currentPosition).status == TimeCountStatus.WILLSALE ?
                                mSchedules.get(currentPosition).getMobile_show_from() :
                                mSchedules.get(currentPosition).getMobile_show_to());
                break;

            case TOMORROW:
                if (mTimeCountView.getVisibility() != View.GONE) {
                    mTimeCountView.setVisibility(View.GONE);
                }
                break;

            case SALEOVER:
                if (mTimeCountView.getVisibility() == View.GONE) {
                    mTimeCountView.setVisibility(View.VISIBLE);
                }
                mTimerHelper.cancel(TICK_TIMER);
                setTimeCount(TimeCountStatus.SALEOVER, new String[]{"", "", ""});
                break;

            default:
                break;
        }
        // The panel keeps the countdown's 90 dp room above the tabs only while the countdown shows.
        ((View) mTimeTabs.getParent()).setPadding(0, mTimeCountView.getVisibility() == View.GONE ? 0 : Utils.dip2px(getActivity(), 90), 0, 0);
    }

    /**
     * 切换到下一场，并让其列表回到顶部
     */
    public void selectNextSale() {
        // Does nothing on the last session; otherwise it moves to the next page and scrolls that
        // list back to the top.
        if (mCurrentPosition < mSchedules.size() - 1) {
            mCurrentPosition++;
            mViewPager.setCurrentItem(mCurrentPosition);
            if (mFragments != null && mFragments.get(mCurrentPosition) != null) {
                mFragments.get(mCurrentPosition).clickToTop();
            }
        }
    }

    /**
     * init all the views
     */
    private void initViews() {
        // The header shows the title image and hides the text title.
        new AQuery(parentView).id(R.id.vipheader_titleimage).visibility(View.VISIBLE);
        new AQuery(parentView).id(R.id.vipheader_titleimage).image(R.drawable.ic_title_main);
        new AQuery(parentView).id(R.id.vipheader_title).visibility(View.GONE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pule_black),
                getResources().getColor(R.color.pule_black),
                getResources().getColor(R.color.pule_black),
                getResources().getColor(R.color.pule_black));
        mGallery = (RecyclerGallery) parentView.findViewById(R.id.adv_gallery);

        // The banner spans the screen width at a 262:640 height ratio, the same ratio that
        // setAdvertHeight adds to HEADER_HEIGHT.
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                BaseApplication.screenWidth, BaseApplication.screenWidth * 262 / 640);
        mAdvertView = (AdvertView) parentView.findViewById(R.id.adv_layout);
        mAdvertView.setScale(BaseApplication.screenWidth, BaseApplication.screenWidth * 262 / 640);
        mAdvertView.setLayoutParams(slp);

        mTimerLayout = (RelativeLayout) parentView.findViewById(R.id.layout_circle);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 90));
        // HEADER_HEIGHT is still 0 here, so setAdvertHeight at the end of this method sets the
        // real margin.
        lp.topMargin = HEADER_HEIGHT;
        mTimerLayout.setLayoutParams(lp);

        // viewpager主view
        mViewPager = (HackyViewPager) parentView.findViewById(R.id.pager);

        mTimeTabs = (GoPageSlidingTab) parentView.findViewById(R.id.tabs);
        mTimeTabs.setTabPaddingLeftRight(0);
        mTimeTabs.setTabWidth(Utils.dip2px(getActivity(), 95));

        // 展开倒计时
        mTimeCountView = (GoPageTimeCount) parentView.findViewById(R.id.timecount_layout);

        mUpLayout = (GenerousSlidingUpPanelLayout) parentView.findViewById(R.id.up);
        mUpLayout.setPanelSlideListener(new MyPanelSlideListener());

        // Sizes the header from whatever ads GoPageAdManager already holds.
        setAdvertHeight();
    }

    /**
     * 初始化title区域的设置
     */
    private void initTitle() {
        mWareTitle = (TextView) parentView.findViewById(R.id.vipheader_ware_text);
        mWareTitle.setVisibility(View.VISIBLE);
        mWareLayout = parentView.findViewById(R.id.vipheader_ware_layout);

        parentView.findViewById(R.id.vipheader_leftmenu_btn).setVisibility(View.GONE);

        // Uses the province cached on the application object; otherwise it is looked up from the
        // stored area id.
        if (!Utils.isNull(BaseApplication.getInstance().currentProvice)) {
            showWareTitle(BaseApplication.getInstance().currentProvice);
        } else {
            initWareProvince();
        }
    }

    /**
     * 从后台返回的province id找对应的城市，并显示在title
     */
    private void initWareProvince() {
        // The lookup runs only when an area id is stored. The first city whose province id equals
        // it supplies the short name, which is cached on the application object for later titles.
        // If nothing matches, the previous name stays and is shown if it is not empty, and a null
        // list changes nothing.
        final String areaId = VSDataManager.getAreaId(getActivity());
        if (!Utils.isNull(areaId)) {
            LoadCityTask mTask = new LoadCityTask(new LoadCityTask.LoadCityRooback() {

                @Override
                public void get(ArrayList<HouseResult> houseResult) {
                    if (houseResult != null) {
                        for (HouseResult res : houseResult) {
                            if (res != null && res.getProvince_id() != null && res.getProvince_id().equals(areaId)) {
                                BaseApplication.getInstance().currentProvice = res.getShort_name();
                                break;
                            }
                        }
                        if (!Utils.isNull(BaseApplication.getInstance().currentProvice)) {
                            showWareTitle(BaseApplication.getInstance().currentProvice);
                        }
                        return;
                    }
                }
            }, true);
            mTask.start();
        }
    }

    public class MyPanelSlideListener extends SlidingUpPanelLayout.SimplePanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            super.onPanelSlide(panel, slideOffset);
            setTimerViewTranslationY(slideOffset);
            mSlideOffset = slideOffset;

            // Only at exactly 1.0 does the list take over dragging while the panel is disabled.
            // Pull-to-refresh is then allowed only when the current list is scrolled to its very
            // top or has no rows.
            if (slideOffset == 1.0) {
                // 列表在顶部或为空时才允许下拉刷新
                boolean shouldPull = mCurrentPosition >= 0 && mCurrentPosition < mFragments.size()
                        && mFragments.get(mCurrentPosition) != null && mFragments.get(mCurrentPosition).getListView() != null
                        && mFragments.get(mCurrentPosition).getListView().getFirstVisiblePosition() == 0
                        && mFragments.get(mCurrentPosition).getListView().getChildAt(0) != null
                        && mFragments.get(mCurrentPosition).getListView().getChildAt(0).getTop() == 0;
                shouldPull = shouldPull || (mCurrentPosition >= 0 && mCurrentPosition < mFragments.size()
                        && mFragments.get(mCurrentPosition) != null && mFragments.get(mCurrentPosition).getListView() != null
                        && mFragments.get(mCurrentPosition).getListView().getChildAt(0) == null);

                mRefreshLayout.setCanPull(shouldPull);

                mUpLayout.setChildListShouldDrag(true);
                mUpLayout.setEnabled(false);
                mAdvertView.setAutoRun(true);
            }

            // While the panel is between positions it takes touches itself, so pull-to-refresh,
            // list dragging and the banner's auto-run are all turned off.
            if (slideOffset < 1.0) {
                mUpLayout.setEnabled(true);
                mRefreshLayout.setCanPull(false);
                mUpLayout.setChildListShouldDrag(false);
                mAdvertView.setAutoRun(false);
            }
        }
    }

    /**
     * 添加明日预告fragment
     */
    private void addTomorrowFragment() {
        // The new tomorrow session is taken to be the last schedule. Next types are recomputed so
        // that the former last tab now points to TOMORROW.
        int pos = mSchedules.size();
        mFragments.add(TomorrowFragment.newInstance(TimeCountStatus.TOMORROW,
                mSchedules.get(pos - 1)));

        setFragmentNextTypes();
        mAdapter.notifyDataSetChanged();
    }

    protected void initExhibitionFragmentsList() {
        // Rebuilds everything from scratch, so the pager is emptied and the fragment list cleared
        // before new ones are created.
        mViewPager.removeAllViews();
        mFragments.clear();

        // Scans from the end, so the latest on-sale tab becomes current. If no tab is ONSALE,
        // mCurrentPosition keeps its previous value when still in range, else it starts at 0.
        if (mCurrentPosition >= mTabModelList.size()) {
            mCurrentPosition = 0;
        }
        for (int i = mTabModelList.size() - 1; i >= 0; i--) {
            if (mTabModelList.get(i).status == TimeCountStatus.ONSALE) {
                mCurrentPosition = i;
                break;
            }
        }

        // 生成每个正点购主fragment
        for (int pos = 0; pos < mSchedules.size(); pos++) {
            if (mTabModelList.get(pos).status == TimeCountStatus.TOMORROW) {
                mFragments.add(TomorrowFragment.newInstance(mTabModelList.get(pos).status,
                        mSchedules.get(pos)));
            }
            else {
                mFragments.add(TodayExhibitionFragment.newInstance(mTabModelList.get(pos).status,
                                mSchedules.get(pos),
                                pos == mCurrentPosition));
            }
        }

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Keeping every page off-screen alive keeps each stored fragment attached, so the calls
        // made to mFragments reach live views.
        mViewPager.setOffscreenPageLimit(mSchedules.size());

        mTimeTabs.setOnPageChangeListener(new MyPageChangeListener());
        mTimeTabs.setTabModelList(mTabModelList);
        mTimeTabs.setViewPager(mViewPager);

        //触发第一次 事件，即商品列表加载
        boolean switched = false;
        // A pending push id takes priority. It counts as switched only if changeToScheduleById
        // reset the id to the sentinel.
        if (!mPushScheduleId.equals(INVALID_SCHEDULE_ID)) {
            changeToScheduleById(mPushScheduleId);
            switched = mPushScheduleId.equals(INVALID_SCHEDULE_ID);
        }
        if (!switched) {
            // setCurrentItem to the page already shown does not fire onPageSelected, so the
            // selection is called directly in that case.
            if (mViewPager.getCurrentItem() == mCurrentPosition) { //不触发viewpager滑动事件
                selectExihibitionFragment(mCurrentPosition);
            }
            else {
                mViewPager.setCurrentItem(mCurrentPosition);
            }
        }

        setFragmentNextTypes();
        ListExhibitionFragment fragment = mFragments.get(mCurrentPosition);
        // Gives the panel the current list again, since changeToScheduleById may have moved to
        // another session.
        mUpLayout.setChildListView(fragment.getListView());

        initTabPosition();

        openPane();
    }

    /**
     * 设置每个fragment的下一场类型
     */
    private void setFragmentNextTypes() {
        // Example: statuses ONSALE, WILLSALE, TOMORROW give NEXT, TOMORROW, NONE.
        int n = mTabModelList.size();
        ExhibitionManager.NextType type;

        for (int i = 0; i < n; i++) {
            // The last tab always gets NONE. Any other tab followed by a tab whose status is
            // TOMORROW gets TOMORROW, and the rest get NEXT.
            if (i + 1 >= n) {
                type = ExhibitionManager.NextType.NONE;
            }
            else if (mTabModelList.get(i + 1).status == TimeCountStatus.TOMORROW) {
                type = ExhibitionManager.NextType.TOMORROW;
            }
            else {
                type = ExhibitionManager.NextType.NEXT;
            }
            mFragments.get(i).setNextType(type);
        }
    }

    protected void selectExihibitionFragment(int position) {
        ListExhibitionFragment fragment = mFragments.get(position);
        mUpLayout.setChildListView(fragment.getListView());

        // 切换后，各自listview已滑动不在开始点，则收缩
        ListView childList = fragment.getListView();
        if ((childList != null && childList.getChildAt(0) != null)
                && childList.getChildAt(0).getTop() != 0) {
            closePane();
        }

        // Updated before dealScheduleTimer, so ticks of the restarted timer read the new session's
        // status in onTick.
        mCurrentPosition = position;

        dealScheduleTimer(mCurrentPosition);
        fragment.loadProductList();

        // 统计
        if (mTabModelList != null && mTabModelList.size() > 0 && position < mTabModelList.size()) {
            String property = null;
            switch (mTabModelList.get(position).status) {
                case ONSALE:
                    property = "正点购-正在特卖";
                    break;

                case WILLSALE:
                    property = "正点购-即将开售";
                    break;

                case SALEOVER:
                    property = "正点购-已结束";
                    break;

                case TOMORROW:
                    property = "明日正点";
                    break;

                default:
                    break;
            }

            CpPage.property(mCpPage, property);
        }

        // Records the page entry only while visible; otherwise onResume records it later.
        if (isVisible()) {
            CpPage.enter(mCpPage);
        }
    }

    private class MyPageChangeListener extends SimplePageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectExihibitionFragment(position);
        }
    }

    /**
     * The page count follows mTabModelList, and getItem returns the stored instances, so the pages
     * shown are the same fragments that receive this class's calls.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabModelList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

}
