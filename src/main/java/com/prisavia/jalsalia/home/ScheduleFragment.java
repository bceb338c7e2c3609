/*
 * Loads the label schedule for a screen, switching a VaryHelper between loading, error and data
 * views, and arms an alarm for the schedule's next refresh time. A load goes through
 * ProductService.getLabelSchedule to processSchedule, which stores a non-empty schedule, re-arms
 * the alarm and posts a refresh event, or else shows the error view. The alarm's ACTION_REFRESH
 * broadcast reaches the receiver registered in onViewCreated and unregistered in onDestroy, which
 * calls showRefreshScheduleDialog and reloads with isUpdateAll true. Subclasses supply the data
 * view id and can override the finish and error hooks.
 */
package com.prisavia.jalsalia.home;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.api.service.ProductService;
import com.prisavia.jalsalia.api.service.StartUpManager;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.jalsalia.netcontainer.vary.VaryHelper;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public abstract  class ScheduleFragment extends BaseWrapperFragment {
    private AlarmManager mAlarmManager;
    /**
     * Id of the view the VaryHelper wraps; if it is not found, the whole fragment view is wrapped.
     */
    protected abstract int provideDataViewId();


    /**
     * Shared by the alarm's intent and the receiver's filter, which ties the two together.
     */
    private static final String ACTION_REFRESH = "com.prisavia.jalsalia.ACTION_REFRESH";

    /**
     * Last schedule with a non-empty label list; compared with equals to detect a changed
     * schedule.
     */
    LabelSchedule mLabelSchedule;

    private  boolean doing = false;
    /**
     * Built once for the first future refresh time and reused; cancelled before re-arming and in
     * onDestroy.
     */
    private PendingIntent mPendingIntent;
    private VaryHelper mVariableView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View dataView = view.findViewById(provideDataViewId());
        if (dataView == null) {
            FWLog.error("Data View id is correct");
            dataView = view;
        }
        mVariableView = VaryBuilder.buildDefaultVaryHelper(dataView,
                new ReLoadListener());
        mAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        getActivity().registerReceiver(mBroadcastReceiver,new IntentFilter(ACTION_REFRESH));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }



    public boolean isLoading(){
        return doing;
    }

    protected void loadScheduleInfo(boolean isUpdateAll) {
        if (!doing) {
            mVariableView.showLoadingView();
            loadScheduleWithoutLoadingView(isUpdateAll);
        }
    }


    protected void loadScheduleWithoutLoadingView(boolean isUpdateAll) {
        if (!doing) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                mVariableView.showErrorView();
            } else {
                // When the server time is not yet known, a start-up request is fired with a dummy
                // callback, and the schedule request goes out without waiting for it.
                if (!TimeStatusUtils.hasInitServiceTime()) {
                    StartUpManager.requestStartUp(getActivity(), DummyVipAPICallback.INSTANCE);
                }
                loadScheduleInfoInternal(isUpdateAll);
            }
        }
    }

    private void loadScheduleInfoInternal(final boolean isUpdateAll) {
        ProductService.getLabelSchedule(new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                processSchedule(isUpdateAll, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                onScheduleLoadWithError();
            }
        });
    }


    @UiThread
    private void processSchedule(boolean isUpdateAll, Object result) {
        // A null result or an empty label list counts as a load error.
        if (result != null && ((LabelSchedule) result).getLabel_list() != null
                && !((LabelSchedule) result).getLabel_list().isEmpty()) {
            LabelSchedule tabModelList = (LabelSchedule) result;
            boolean hasChanged = !tabModelList.equals(mLabelSchedule);
            // A changed schedule forces a full update: isUpdateAll false plus a schedule unequal
            // to the stored one gives true, while an equal schedule keeps the caller's value.
            isUpdateAll = isUpdateAll || hasChanged;
            mLabelSchedule = tabModelList;

            startRefreshScheduleTimer();
            onScheduleLoadFinished(isUpdateAll);
        } else {
            onScheduleLoadWithError();
        }
    }


    protected void startRefreshScheduleTimer() {
        // The old alarm is cancelled first, so if no refresh time lies ahead, no alarm stays set.
        if (mPendingIntent != null) {
            this.mAlarmManager.cancel(mPendingIntent);
        }
        if (mLabelSchedule.getRefresh_time_list() != null
                && !mLabelSchedule.getRefresh_time_list().isEmpty()) {
            Long serverTime = TimeStatusUtils.getCurrentRealTime();
            for (String refreshTimeStr : mLabelSchedule.getRefresh_time_list()) {
                // Times come as strings of seconds: with ["100","200"] and a server time of 150000
                // ms, 100000 is skipped and 200000 is chosen, then the return stops the loop so
                // only one alarm is set.
                long refreshTime = Long.valueOf(refreshTimeStr) * 1000;
                if(refreshTime > serverTime){
                    if (mPendingIntent == null) {
                        Intent intent = new Intent(ACTION_REFRESH);
                        mPendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
                    }
                    // TimeStatusUtils.getServiceTimeGap() is subtracted from the server-based time
                    // before it is handed to AlarmManager.RTC, which counts device wall-clock
                    // milliseconds.
                    this.mAlarmManager.set(AlarmManager.RTC, refreshTime- TimeStatusUtils.getServiceTimeGap(), mPendingIntent);
                    return;
                }
            }
        }
    }



    /**
     * isUpdateAll is not used here; overriding subclasses receive it.
     */
    protected void onScheduleLoadFinished(boolean isUpdateAll) {
        mVariableView.showDataView();
        EventBus.getDefault().post(new Events.RefreshSchedule());
    }

    protected void onScheduleLoadWithError() {
        mVariableView.showErrorView();
        EventBus.getDefault().post(new Events.NetworkErrorEvent());
    }

    protected void showRefreshScheduleDialog() {
        // Runs only inside HomeActivity; getAppRunningCode is used as an index into the running
        // task list.
        if (getActivity() instanceof HomeActivity) {
            int code = PackageUtil.getAppRunningCode(getActivity());
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0 && code >= 0) {
                ActivityManager.RunningTaskInfo info = runningTaskInfos.get(code);
                // A null entry or a null top activity ends here without any reload.
                if (info != null && info.topActivity != null) {
                    // With HomeActivity on top, a dialog appears and any dismissal, including the
                    // 3-second timeout, reloads with isUpdateAll true; with another activity on
                    // top, the reload happens silently.
                    if (info.topActivity.getClassName().equals(
                            HomeActivity.class.getName())) {
                        final Dialog dialog = new CustomDialogBuilder(getActivity()).
                                title("有新商品上线了，赶紧去抢~").
                                midBtn("刷新首页", null).
                                build();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                loadScheduleWithoutLoadingView(true);
                            }
                        });
                        dialog.show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The isShowing check skips a dialog that is already dismissed,
                                // and the catch keeps a failing dismiss from escaping the
                                // Runnable.
                                if (dialog.isShowing()) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 3000);
                    } else {
                        loadScheduleWithoutLoadingView(true);
                    }
                }
            } else {
                // An empty task list or a negative code skips the dialog and reloads directly.
                loadScheduleWithoutLoadingView(true);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; used for the dialog's timed
     * dismissal.
     */
    Handler mHandler = new Handler();

    /**
     * Retry action on the error view: it reloads with the loading view and isUpdateAll true when a
     * network is available, and otherwise only shows a toast.
     */
    private class ReLoadListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(getActivity())) {
                loadScheduleInfo(true);
            } else {
                ToastUtils.showToast(getString(R.string.tips_networkerror));
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ACTION_REFRESH)){
                showRefreshScheduleDialog();
            }
        }
    };

}
