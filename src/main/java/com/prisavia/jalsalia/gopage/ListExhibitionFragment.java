/*
 * Base fragment for a schedule's product list. It reads the status and schedule from its
 * arguments, asks the subclass for an ExhibitionManager, and serves as that manager's
 * ManagerCallBack to switch between the loading view, the data view and adapter updates. Scrolling
 * drives paging, the go-to-top button and closing the parent GoPageFragment's pane. Login, logout
 * and favourite changes refresh or update the list for items about to go on sale, and EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.prisavia.jalsalia.gopage;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.widget.GoTopButton;
import com.prisavia.jalsalia.support.fragment.VaryViewFragment;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;
import com.jalsalia.sdk.util.MyLog;

import de.greenrobot.event.EventBus;

public abstract class ListExhibitionFragment extends VaryViewFragment implements GoPageItemType,
        AbsListView.OnScrollListener, View.OnClickListener, ExhibitionManager.ManagerCallBack
{
    ListView mListView;
    GoTopButton mGoTop;
    ListExhibitionAdapter mAdapter;
    ExhibitionManager mManager;
    boolean isPaged;

    /**
     * 数据请求动作，内部通过hasLoaded字段判断是否已加载
     */
    public void loadProductList() {
        if (null != mManager) mManager.loadProductList();
    }

    public void refreshProductList() {
        if (null != mManager) mManager.refreshProductList();
    }

    public void clickToTop() {
        if (mListView != null){
            smoothScrollListView(mListView, 0);
            // The smooth scroll may stop short, so after 200 ms the list jumps to position 0 and
            // the button is hidden.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(0);
                    mGoTop.hide();
                }
            }, 200);
        }
    }

    protected abstract ExhibitionManager getExhibitionManager(TimeCountStatus status, ScheduleModel model);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the STATUS and SCHEDULE keys must be present or creation throws. The manager is
        // built here, before any view exists.
        Bundle arg = getArguments();
        if (!arg.containsKey("STATUS")
                || !arg.containsKey("SCHEDULE")
                ) {
            throw new IllegalArgumentException("必须包含全部参数");
        }
        TimeCountStatus status = (TimeCountStatus) arg.getSerializable("STATUS");
        ScheduleModel scheduleModel = arg.getParcelable("SCHEDULE");
        mManager = getExhibitionManager(status, scheduleModel);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            MyLog.error(getClass(), e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must supply both the go-top button and a ListView with android.R.id.list; if
        // either is missing, this throws.
        View topview = view.findViewById(R.id.btn_gotop);
        if (topview == null) {
            throw new IllegalArgumentException("布局中必须包含一个id为R.id.btn_gotop 的GoTopButton");
        }
        mGoTop = (GoTopButton) topview;
        mGoTop.setOnClickListener(this);

        View listView = view.findViewById(android.R.id.list);
        if (listView == null) {
            throw new IllegalArgumentException("布局中必须包含一个id为android.R.id.list 的listview");
        }
        mListView = (ListView) listView;
        // AQuery registers this fragment as the list's scroll listener, and that listener drives
        // onScrollStateChanged.
        new AQuery(getActivity()).id(mListView).scrolled(this);
    }

    public void onEventMainThread(Events.NetworkErrorEvent event) {
        if (mAdapter != null) mAdapter.tryDismissDialogPlus();
    }

    public void onEventMainThread(Events.RefreshSchedule event) {
        if (mAdapter != null) mAdapter.tryDismissDialogPlus();
    }

    @Override
    public void onClick(View v) {
        clickToTop();
    }

    @Override
    public void onLoadingData(boolean isClean){
        dealShowLoading(isClean);
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        // notifyAdapter creates the adapter on the first finished load. For WILLSALE lists, the
        // adapter then runs its post-refresh step.
        showDataView();
        notifyAdapter();
        if (mManager.getStatus() == TimeCountStatus.WILLSALE && null != mAdapter) {
            /**
             * 即将开场时刷新后执行此动作
             */
            mAdapter.doAfterRefreshProductList();
        }
    }

    @Override
    public void onLoadWithError() {
        if (null != mGoTop) mGoTop.hide();
        showDataView();
        notifyAdapter();
    }

    protected void shouldShowGoTop(int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The button shows only when scrolling stops with the last visible position at 10 or
            // more; e.g. 12 shows it and 9 hides it.
            if (mListView.getLastVisiblePosition() >= 10) {
                if (null != mGoTop) mGoTop.show();
            } else {
                if (null != mGoTop) mGoTop.hide();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once the first visible child is no longer flush with the top, the enclosing
        // GoPageFragment's pane is closed.
        if (null != mListView
                && null != mListView.getChildAt(0)
                && mListView.getChildAt(0).getTop() != 0
                && getParentFragment() instanceof GoPageFragment
                ) {
            ((GoPageFragment) getParentFragment()).closePane();
        }
        // Prefetches when within five rows of the end. With 20 rows, a last visible position of 15
        // triggers loadMore (15 >= 15). The manager's own guards stop repeat requests while one
        // runs or when hasMore is false.
        if (isPaged && mListView != null && mManager != null
                && (mListView.getLastVisiblePosition() >= (mManager.itemCount() - 5))) {
            loadMore();
        }
        shouldShowGoTop(scrollState);
    }

    protected void smoothScrollListView(ListView listView, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.smoothScrollToPositionFromTop(position, 0);
        } else {
            listView.setSelection(position);
        }
    }

    protected abstract ListExhibitionAdapter initListAdapter();

    /**
     * 显示loading样式
     *
     * @param isClean
     */
    protected void dealShowLoading(boolean isClean) {
        if (mManager != null) {
            // A clean load shows the full-page loading view; a page load asks the adapter to show
            // its in-list loading row instead.
            if (isClean) {
                showLoadingView();
            } else if (mAdapter != null) {
                mAdapter.showExceptionLoadingView(true);
            }
        }
    }

    public void loadMore() {
        if (!isPaged) {
            MyLog.error(getClass(), "不支持分页不允许调用该方法");
            return;
        }
        if (null != mManager) mManager.loadMore();
    }
    
    public void setAdapter(ListExhibitionAdapter adapter) {
        this.mAdapter = adapter;
    }
    
    protected void notifyAdapter() {
        // The first call creates the adapter through initListAdapter and attaches it; later calls
        // only notify it.
        if (mAdapter == null) {
            mAdapter = initListAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void changeOnSaleToSaleOver() throws Exception {

        // Only an ONSALE manager moves to SALEOVER; other statuses are left unchanged.
        if (null != mManager && mManager.getStatus() == TimeCountStatus.ONSALE) {
            mManager.setStatus(TimeCountStatus.SALEOVER);
            notifyAdapter();
        }
    }

    /**
     * 设置下一场的状态
     *
     * @param type
     */
    public void setNextType(ExhibitionManager.NextType type) {
        if (mManager != null) mManager.setNextType(type);
    }

    public void doAfterLogin(){
        if ( mAdapter != null ) {
            mAdapter.doAfterLogin();
        }
    }

    public void logout(){
        // The refresh after logout runs only for WILLSALE lists, and only when no user token
        // remains.
        if (mManager != null && mManager.getStatus() == TimeCountStatus.WILLSALE ){
            if(!PreferencesUtils.hasUserToken(mContext)){
                // 退出登录
                checkSkuFavor();
            }
        }
    }

    /**
     * 登录操作
     */
    public void login(){
        checkSkuFavor();
    }

    public void checkSkuFavor(){
        // Nothing happens before an adapter exists, and refreshProductList still applies its own
        // guards.
        if(mManager != null && mManager.getStatus() == TimeCountStatus.WILLSALE && null != mAdapter){
            mManager.refreshProductList();
        }
    }

    public void asyncChangeSkuFavor(Events.FavorChangedEvent favorChangedEvent){
        // Events with an empty product or sku id are ignored.
        if(favorChangedEvent != null && !TextUtils.isEmpty(favorChangedEvent.productId) && !TextUtils.isEmpty(favorChangedEvent.skuId) && mAdapter != null){
            mAdapter.notifyDataByFavorChanged(favorChangedEvent);
        }
    }

    public ListView getListView() {
        return mListView;
    }
}
