/*
 * Loads the flash-sale schedule for a tabbed sale page, builds one tab and one merged schedule per
 * time slot, and keeps those tabs current with countdown timers. A load goes through async: if the
 * server time is not yet set it first fetches startup info, then always fetches the schedule, and
 * the result flows through dealSchedule into initSchedule, which cancels old timers and starts new
 * ones. Timer ends come back through onFinish and change tab status, add a tomorrow tab or offer a
 * reload. The doing flag is shared by every load path and keeps only one schedule load pending at
 * a time. mTabModelList and mSchedules are parallel lists indexed by tab position.
 */
package com.prisavia.jalsalia.gopage;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.fragment.TimerHelper;
import com.prisavia.jalsalia.purchasenew.TimeCount;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.purchasenew.widget.GoPageSlidingTab;
import com.prisavia.jalsalia.support.fragment.VaryViewFragment;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.util.log.MyLog;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.middleware.newmodel.Schedule;
import com.jalsalia.sdk.middleware.newmodel.ScheduleListModel;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;
import com.jalsalia.sdk.middleware.newmodel.SuperScriptModel;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.middleware.service.UpdateService;
import com.jalsalia.sdk.rest.RestResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ScheduleGoPageFragment extends VaryViewFragment implements IMessageHandler, TimeCount.TimeCountListener{

    /**
     * Action ids passed to async; the same id comes back in onConnection, onProcessData and
     * onException to select the branch.
     */
    private static final int GET_PUNCTUAL_BRANDS = 12;
    private static final int GET_STARTUP_INFO = 13;
    private static final int GET_AD_INFO = 14;

    /**
     * Parallel to mSchedules: index i in both lists describes the same tab, including the tomorrow
     * tab, which is added to both.
     */
    protected List<GoPageSlidingTab.TabModel> mTabModelList = new ArrayList<>();
    protected List<ScheduleModel> mSchedules = new ArrayList<>();

    protected TimerHelper mTimerHelper;
    /**
     * Last schedule response that was applied; a response equal to it leaves the update flag as
     * the caller passed it.
     */
    private Schedule mOldScheduleData;
    /**
     * Hour and minute text such as "20:30" from the response, at which the tomorrow tab should
     * appear.
     */
    private String mShowTomorrowTime;
    /**
     * True from the moment the schedule load is queued until its result or exception is handled. It
     * blocks overlapping schedule loads.
     */
    private boolean doing = false;
    private static final int NEXT_SCHEDULE_TIMER = 10000;
    private static final int SHOW_TOMORROW_SCHEDULE_TIMER = 10011;
    private static final int TOMORROW_SCHEDULE_TIMER = 10012;
    /**
     * On-sale countdowns use this base plus the tab index as their id, so tab 2's timer has id
     * 1000102; onFinish maps the id back to the index.
     */
    private static final int CURRENT_SCHEDULE_TIMER = 1000100;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Destroys any helper left from an earlier view so the fragment holds only one.
        if(mTimerHelper != null){
            mTimerHelper.destroy();
        }
        mTimerHelper = new TimerHelper(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerHelper.destroy();
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action){
            case GET_PUNCTUAL_BRANDS:
                result = GoodsService.getVirtualSchedules(getActivity());
                break;
            case GET_STARTUP_INFO:
                UpdateService updateService = new UpdateService(getActivity());
                try {
                    result = updateService.getUpdateInfo(BaseApplication.netWorkType, BaseApplication.getInstance().STANDBY_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_AD_INFO:
                GoPageAdManager.getInstance().loadGoPageAd();
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... mark) throws Exception {
        super.onProcessData(action, data, mark);
        switch (action){
            case GET_PUNCTUAL_BRANDS:
                // mark[0] is the isUpdateAll flag passed as the extra argument to
                // async(GET_PUNCTUAL_BRANDS, isUpdateAll).
                boolean isUpdateAll = (boolean) mark[0];
                dealSchedule(isUpdateAll, data);
                // Cleared only after dealSchedule has finished, so a reload started from its
                // callbacks is ignored while this one is still being handled.
                doing = false;
                break;
            case GET_STARTUP_INFO:
                dealStartUpInfo(data);
                break;
            case GET_AD_INFO:
                setAdvertData();
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... mark) {
        super.onException(action, e, mark);
        // Only a schedule failure clears doing; startup failures never reach here because
        // onConnection catches them.
        if(action == GET_PUNCTUAL_BRANDS){
            doing = false;
            onScheduleLoadWithError();
        }
    }

    @Override
    public void onFinish(int id) {
        if(id == NEXT_SCHEDULE_TIMER){
            showRefreshScheduleDialog();
        }else if(id == TOMORROW_SCHEDULE_TIMER){
            notifyChangeTomorrowToToday();
        }else if(id == SHOW_TOMORROW_SCHEDULE_TIMER){
            notifyShowTomorrow();
        }else if (id < CURRENT_SCHEDULE_TIMER + mSchedules.size() && id >= CURRENT_SCHEDULE_TIMER){
            notifySaleTimeout(id - CURRENT_SCHEDULE_TIMER);
        }
    }

    @Override
    public void onTick(int id, long during) {

    }

    protected void setAdvertData(){
    }

    protected void setAdvertHeight(){
    }

    public boolean isLoading(){
        return doing;
    }

    /**
     * 加载场次信息
     * @param isUpdateAll 是否需要更新所有（场次更新过或者有新商品上线才会更新商品）
     */
    protected void loadScheduleWithoutLoadingView(boolean isUpdateAll){
        if(!doing){
            if(!Utils.isNetworkAvailable(getActivity())){
                showErrorView(new ReLoadListener());
            }else{
                doing = true;
                if(!BaseApplication.getInstance().hasInitServiceTime){
                    async(GET_STARTUP_INFO);
                }else{
                    async(GET_PUNCTUAL_BRANDS, isUpdateAll);
                }
            }
        }
    }

    protected void loadScheduleInfo(boolean isUpdateAll){
        // The loading view is shown only when a load will actually start, so a call made during a
        // pending load does not leave a spinner over the current data.
        if(!doing){
            showLoadingView();
            loadScheduleWithoutLoadingView(isUpdateAll);
        }
    }

    protected void startOnSaleScheduleTimer(int position){
        if(mTabModelList.get(position).status != TimeCountStatus.ONSALE){
            LogCat.e(getClass().getName(), "场次不在售，不可开启在售倒计时");
        }else{
            // Ticks once a minute until the tab's end time; its end is handled by
            // notifySaleTimeout through onFinish.
            mTimerHelper.startTickTimer(CURRENT_SCHEDULE_TIMER + position, mSchedules.get(position).getMobile_show_to(), 60000L);
        }
    }

    protected void startNextScheduleTimer(){
        if(mSchedules != null && mSchedules.size() > 0){
            String time = null;
            // Counts down to the start time of the first tab still waiting to sell; when it ends,
            // the refresh dialog is shown.
            for(int i=0; i < mSchedules.size(); i++){
                if(mTabModelList.get(i).status == TimeCountStatus.WILLSALE){
                    time = mSchedules.get(i).getMobile_show_from();
                    break;
                }
            }
            mTimerHelper.startTickTimer(NEXT_SCHEDULE_TIMER, time, 60000L);
        }
    }

    protected void startChangeTomorrowToTodayTimer(long during){
        mTimerHelper.startTickTimer(TOMORROW_SCHEDULE_TIMER, during, 60000L);
    }

    private void startRefreshTomorrowTimer(long during){
        // If a loaded slot already starts at the tomorrow time, no tomorrow tab is needed and no
        // timer is set.
        for(ScheduleModel sm : mSchedules){
            if(sm.getMobile_show_from() != null && sm.getMobile_show_from().contains(mShowTomorrowTime)){
                return;
            }
        }
        mTimerHelper.startTickTimer(SHOW_TOMORROW_SCHEDULE_TIMER, during, 60000L);
    }

    /**
     * 某个场次到时
     * @param section 场次对应的index
     */
    protected void notifySaleTimeout(int section){
        //如果对应的场次正在售抢完，那么把状态换成抢完
        if(mTabModelList.get(section).status == TimeCountStatus.ONSALE){
            // Tabs to the right are later slots; if none of them is still on sale or waiting,
            // every slot is over, and after a one-second delay a reload is offered. Tomorrow tabs
            // do not count as waiting.
            mTabModelList.get(section).status = TimeCountStatus.SALEOVER;
            for(int i= section + 1; i< mTabModelList.size(); i++){
                if(mTabModelList.get(i).status == TimeCountStatus.ONSALE
                        || mTabModelList.get(i).status == TimeCountStatus.WILLSALE){
                    return;
                }
            }
            notifyRefreshStatusWithDelay();
        }else{
            LogCat.e(getClass().getName(), "场次不在售，在售倒计时无效");
        }
    }

    protected void notifyShowTomorrow(){
        addTomorrowTab();
    }

    protected void notifyChangeTomorrowToToday(){

        // The tomorrow tab is always appended last, so only the last tab is checked.
        GoPageSlidingTab.TabModel tabModel = mTabModelList.get(mTabModelList.size() - 1);
        if(tabModel.status == TimeCountStatus.TOMORROW){
            tabModel.subTitle = "今日正点";
        }else{
            MyLog.e("最后一个场次不是明日正点，不能开启明日正点定时器");
        }
    }

    /**
     * 页面加载场次完成
     */
    protected void onScheduleLoadFinished(boolean isUpdateAll){
        showDataView();
        EventBus.getDefault().post(new com.prisavia.jalsalia.event.Events.RefreshSchedule());
    }

    protected void loadAd(){
        setAdvertHeight();
        async(GET_AD_INFO);
    }

    protected void onScheduleLoadWithError(){
        showErrorView(new ReLoadListener());
        EventBus.getDefault().post(new Events.NetworkErrorEvent());
    }

    /**
     * A change in server time or an app reset can make every tab status wrong, so the schedule is
     * reloaded in full.
     */
    public void onEventMainThread(Events.ServerTimeChangedEvent event){
        loadScheduleInfo(true);
    }

    public void onEventMainThread(Events.ResetAppAndClearBagEvent event){
        loadScheduleInfo(true);
    }

    /**
     * 处理启动信息，之后加载场次
     * @param data
     */
    private void dealStartUpInfo(Object data){
        try {
            if (Utils.notNull(data)) {
                RestResult result = (RestResult) data;
                if (result.code == 1 && result.data != null) {
                    UpdateResult startResult = (UpdateResult) (result.data);
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    // 对比服务器时间
                    baseApplication.initServerTime(startResult.getServer_time());
                    // 设置gson解析开关
                    baseApplication.initUseGsonEx(startResult.isGson_switch());
                    // 存储虚拟仓库信息
                    if (Utils.notNull(startResult.getWarehouseInfos()))
                        baseApplication.initWareHouseInfo(startResult.getWarehouseInfos().getUrl(), startResult.getWarehouseInfos().getVersion());

                    // 检查升级
                    if (Utils.notNull(startResult.getUpgradeInfo()))
                        baseApplication.initUpgrageInfo(startResult.getUpgradeInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            async(GET_PUNCTUAL_BRANDS, true);
        }
    }

    /**
     * Rejects null or non-Schedule data and schedules that fail the validity check. A response
     * that differs from the last one forces a full update. Each slot becomes one tab titled with
     * its time and one schedule model, and the lists are then swapped in whole before the timers
     * restart.
     */
    private void dealSchedule(boolean isUpdateAll, Object data){
        if(data == null || !(data instanceof Schedule)){
            onScheduleLoadWithError();
        }else{
            Schedule schedules = (Schedule) data;
            List<ScheduleListModel> scheduleResult = removeInvalidSchedule(schedules.getBrandTimeLine());
            if(!TimeStatusUtils.checkScheduleValid(scheduleResult)){
                onScheduleLoadWithError();
            }else{
                if(!schedules.equals(mOldScheduleData)){
                    isUpdateAll = true;
                    mOldScheduleData = schedules;
                    mShowTomorrowTime = schedules.getTomorrowTime();
                }
                List<GoPageSlidingTab.TabModel> tabModelList = new ArrayList<>();
                List<ScheduleModel> scheduleModelList = new ArrayList<>();
                for (ScheduleListModel schedule : scheduleResult) {
                    List<ScheduleModel> scheduleList = schedule.getSchedule();
                    GoPageSlidingTab.TabModel tabModel = new GoPageSlidingTab.TabModel();
                    tabModel.title = schedule.getTime();
                    // Subtitle, status and times all come from the slot's first schedule; the
                    // dealSchedule validity check runs before this loop, and a slot with an empty
                    // schedule list was removed earlier.
                    List<SuperScriptModel> superScriptList = scheduleList.get(0).getSuperScriptList();
                    if(superScriptList != null && superScriptList.size() > 0 && !TextUtils.isEmpty(superScriptList.get(0).getTitle())){
                        tabModel.subTitle = superScriptList.get(0).getTitle();
                    }else{
                        tabModel.subTitle = "限时抢购";
                    }
                    if(TimeStatusUtils.isScheduleSaleOver(scheduleList.get(0).getMobile_show_from(),
                            scheduleList.get(0).getMobile_show_to())){
                        tabModel.status = TimeCountStatus.SALEOVER;
                    }else if(TimeStatusUtils.isScheduleWillSale(scheduleList.get(0).getMobile_show_from(),
                            scheduleList.get(0).getMobile_show_to())){
                        tabModel.status = TimeCountStatus.WILLSALE;
                    }else {
                        tabModel.status = TimeCountStatus.ONSALE;
                    }
                    tabModelList.add(tabModel);
                    StringBuilder builder = new StringBuilder();
                    // Joins every brand id in the slot, so ids 11, 12 and 13 become "11,12,13";
                    // the clone carries this joined id so the slot's goods load in one request.
                    for (int i = 0; i < scheduleList.size(); i++) {
                        ScheduleModel scheduleModel = scheduleList.get(i);
                        builder.append(scheduleModel.getVirtual_brand_id());
                        if (i != scheduleList.size() - 1) {
                            builder.append(",");
                        }
                    }
                    ScheduleModel model = (ScheduleModel) scheduleList.get(0).clone();
                    model.setVirtual_brand_id(builder.toString());
                    scheduleModelList.add(model);
                }
                mTabModelList = tabModelList;
                mSchedules = scheduleModelList;
                initSchedule();
                onScheduleLoadFinished(isUpdateAll);
            }
        }
    }

    /**
     * Removes slots whose schedule list is null or empty and returns the same list, or null when
     * the list is null or empty. Removal shifts later items left, so the k-th stored index is
     * reduced by k: invalid slots 1 and 3 are removed at 1 and then at 3 - 1 = 2.
     */
    private List<ScheduleListModel> removeInvalidSchedule(List<ScheduleListModel> scheduleResult) {
        if(scheduleResult != null && scheduleResult.size() > 0){
            List<Integer> invalidIndex = new ArrayList<>();
            int i = 0;
            for(; i < scheduleResult.size(); i++){
                ScheduleListModel scheduleListModel = scheduleResult.get(i);
                if(scheduleListModel.getSchedule() == null){
                    invalidIndex.add(i);
                }else if(scheduleListModel.getSchedule().size() == 0){
                    invalidIndex.add(i);
                }
            }
            for(i = 0; i < invalidIndex.size(); i ++){
                scheduleResult.remove(i == 0 ? invalidIndex.get(i) : invalidIndex.get(i) - i);
            }
            return scheduleResult;
        }else{
            return null;
        }
    }

    /**
     * Cancels all running timers before starting new ones, so a reload does not leave old
     * countdowns tied to stale indexes.
     */
    private void initSchedule() {
        if(mTimerHelper != null){
            mTimerHelper.cancel();
        }
        for(int i = mTabModelList.size() - 1; i >= 0; i --) {
            if(mTabModelList.get(i).status == TimeCountStatus.ONSALE){
                startOnSaleScheduleTimer(i);
            }
        }
        if(mTabModelList.get(mTabModelList.size() - 1).status == TimeCountStatus.WILLSALE){
            startNextScheduleTimer();
        }
        // The tomorrow time is set on the day of the first slot's start. If that moment is still
        // ahead, a timer adds the tomorrow tab later; if it has passed, the tab is added now.
        if(!TextUtils.isEmpty(mShowTomorrowTime) && TimeStatusUtils.checkTimeFormat(mShowTomorrowTime)
                && mSchedules != null && mSchedules.size() != 0){
            long current = TimeStatusUtils.getCurrentRealTime();
            long refreshTomorrow = getTomorrowMillis(TimeStatusUtils.StrToDate(mSchedules.get(0).getMobile_show_from()).getTime(), mShowTomorrowTime);
            if(refreshTomorrow > current){
                startRefreshTomorrowTimer(refreshTomorrow - current);
            }else{
                addTomorrowTab();
            }
        }
    }

    /**
     * Keeps the date of current and sets the time from "HH:mm". For a day-D time and "20:30" it
     * returns D 20:30:00.
     */
    private long getTomorrowMillis(long current, String strTime){
        String[] times = strTime.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(times[1]));
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The tomorrow tab's label depends on the time until midnight after the first slot's start
     * day. If the first slot starts on day D and it is now D 22:00, target is two hours and a
     * timer later switches the label to today. An empty ScheduleModel is added so both lists keep
     * the same length.
     */
    private void addTomorrowTab(){
        if(mSchedules != null && mSchedules.size() != 0){
            long current = TimeStatusUtils.getCurrentRealTime();
            long now = TimeStatusUtils.StrToDate(mSchedules.get(0).getMobile_show_from()).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long begin = calendar.getTimeInMillis();
            String title = "明日正点";
            long target = begin + 24 * 3600 * 1000 - current;
            if(target < 0){
                title = "今日正点";
            }else {
                startChangeTomorrowToTodayTimer(target);
            }
            mTabModelList.add(new GoPageSlidingTab.TabModel(R.drawable.tomorrow, R.drawable.tomorrow_click, title, TimeCountStatus.TOMORROW));
            mSchedules.add(new ScheduleModel());
        }
    }

    private void notifyRefreshStatusWithDelay(){
        // A Handler made this way uses the calling thread's looper; the reload offer runs after
        // one second.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRefreshScheduleDialog();
            }
        }, 1000);

    }

    /**
     * Acts only when the host is NewVipProductsActivity. Without task info or a valid position it
     * reloads at once. If the task at that position shows this activity on top, a dialog offers a
     * reload and the load runs on button click or dismissal, while the doing flag makes a second
     * call a no-op while the first load is pending. Otherwise it reloads without a dialog.
     */
    protected void showRefreshScheduleDialog() {
        if(getActivity() instanceof NewVipProductsActivity) {
            int position = PackageUtil.getAppRunningCode(getActivity());
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
            if (runningTaskInfos == null || runningTaskInfos.size() <= 0 || position < 0) {
                loadScheduleWithoutLoadingView(true);
                return;
            }
            ActivityManager.RunningTaskInfo topTaskInfo = runningTaskInfos.get(position);
            if (topTaskInfo == null || topTaskInfo.topActivity == null) {
                return;
            }
            if (topTaskInfo.topActivity.getClassName().equals(NewVipProductsActivity.class.getName())) {
                final DialogViewer dialog = new DialogViewer(getActivity(), "有新商品上线了，赶紧去抢~", 0, "", "刷新首页", new DialogListener(){
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        loadScheduleWithoutLoadingView(true);
                    }
                });
                dialog.setOnDimissListener(new DialogViewer.DismissListener() {
                    @Override
                    public void onDismiss() {
                        loadScheduleWithoutLoadingView(true);
                    }
                });
                dialog.show();

                // Closes the dialog after three seconds; its dismiss listener then starts the
                // reload.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 3000);
            }else{
                loadScheduleWithoutLoadingView(true);
            }
        }
    }

    /**
     * Retry action for the error view: reloads with the loading view when online, else shows a
     * network error toast.
     */
    private class ReLoadListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Utils.isNetworkAvailable(getActivity())) {
                loadScheduleInfo(true);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
            }
        }
    }
}
