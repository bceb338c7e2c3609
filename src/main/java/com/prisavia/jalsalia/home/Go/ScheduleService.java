/*
 * Loads the schedule labels, posts each loading phase as a ScheduleEvent on the default EventBus,
 * and sets an alarm for the next server-given refresh time. onBind must run before any load: it
 * gets the AlarmManager, registers the receiver and creates the PendingIntent the alarm fires, and
 * onUnbind undoes these steps. When the alarm fires, the receiver posts a timer event. isCancel,
 * set by onUnbind, turns every dispatch method into a no-op, so late network callbacks post
 * nothing.
 */
package com.prisavia.jalsalia.home.Go;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.allerel.AlleRel;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.api.service.ProductService;
import com.prisavia.jalsalia.api.service.StartUpManager;
import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

public class ScheduleService implements IScheduleService {

    private static final String ACTION_REFRESH = "com.prisavia.jalsalia.ACTION_REFRESH";
    Activity mActivity;
    LabelSchedule mLabelSchedule;
    /**
     * True from the start-loading event until a finish or error event. While it is set,
     * jumpToSpecialSchedule only stores the title.
     */
    private boolean doing = false;
    private boolean isCancel = false;
    /**
     * Requested schedule title, kept until onUnbind. Each load whose labels have changed jumps to
     * it again.
     */
    String mPushSchedule;

    private PendingIntent mPendingIntent;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH)) {
                // The alarm fires a single broadcast; the next alarm is set only when labels are
                // loaded again.
                dispatchOnTimer();
            }
        }
    };
    private AlarmManager mAlarmManager;

    public ScheduleService() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void onBind(Activity activity) {
        mActivity = activity;
        mAlarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_REFRESH));
        mPendingIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(ACTION_REFRESH), 0);
        // Cleared here so a service that is bound again after onUnbind posts events again.
        isCancel = false;
    }

    public void onUnbind(Activity activity) {
        if (mPendingIntent != null) {
            // Cancels any pending alarm so it cannot fire after the receiver is unregistered.
            mAlarmManager.cancel(mPendingIntent);
        }
        mPendingIntent = null;
        mActivity.unregisterReceiver(mBroadcastReceiver);
        mActivity = null;
        doing = false;
        mLabelSchedule = null;
        mPushSchedule = null;
        isCancel = true;
    }

    /**
     * 加载顶部标签
     */
    public void loadScheduleLabels(final int flag) {
        if (!Utils.isNetworkAvailable(AlleRel.mHostContext)) {
            // With no network, no request is made and an error event carries the network-error
            // message instead.
            dispatchScheduleLoadWithError(flag, mActivity.getString(R.string.tips_networkerror));
        } else {
            if (!TimeStatusUtils.hasInitServiceTime()) {
                // The start-up request is fired without waiting for its result; the label request
                // below starts at once.
                StartUpManager.requestStartUp(AlleRel.mHostContext, DummyVipAPICallback.INSTANCE);
            }
            loadScheduleInternal(flag);
        }
    }

    public void jumpToSpecialSchedule(String schedule) {
        mPushSchedule = schedule;
        // While a load is running or no labels exist yet, only the title is stored, and
        // processScheduleData uses it once the labels arrive.
        if (!doing && mLabelSchedule != null) {
            // Searches from the last label backward, so when titles repeat the highest index wins.
            // If nothing matches, no event is posted.
            for (int i = (mLabelSchedule.getLabel_list().size() - 1); i >= 0; i--) {
                if (mPushSchedule.equals(mLabelSchedule.getLabel_list().get(i).getTitle())) {
                    dispatchJumpToSchedule(i);
                    return;
                }
            }
        }
    }

    private void loadScheduleInternal(final int flag) {
        dispatchScheduleStartLoading(flag);
        ProductService.getLabelSchedule(new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object result){
                super.onSuccess(result);
                processScheduleData(flag, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                dispatchScheduleLoadWithError(flag, status.getMessage());
            }
        });
    }

    final void processScheduleData(int flag, Object data) {
        if (isCancel) {
            return;
        }
        // Missing or empty label lists are reported as a server error, and mLabelSchedule keeps
        // its previous value.
        if (data != null && ((LabelSchedule) data).getLabel_list() != null && !((LabelSchedule) data).getLabel_list().isEmpty()) {
            LabelSchedule tabModelList = ((LabelSchedule) data);
            if (!tabModelList.equals(mLabelSchedule)) {
                // 有数据更新
                flag |= 2;
            }
            mLabelSchedule = tabModelList;
            // The timer restarts after every successful load, even when the labels did not change.
            startRefreshScheduleTimer();
            // The finish event is posted before any jump event, so the new labels are sent out
            // first.
            dispatchScheduleLoadFinished(flag, mLabelSchedule);
            if ((flag & 2) == 2) {
                if (!TextUtils.isEmpty(mPushSchedule)) {
                    jumpToSpecialSchedule(mPushSchedule);
                } else {
                    dispatchJumpToSchedule(0);
                }
            }
        } else {
            dispatchScheduleLoadWithError(flag,
                    "服务器发生未知错误，请稍后重试！");
        }
    }

    private void startRefreshScheduleTimer() {
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        // No refresh times means no alarm; any earlier alarm was already cancelled above.
        if (mLabelSchedule.getRefresh_time_list() == null || mLabelSchedule.getRefresh_time_list() != null && mLabelSchedule.getRefresh_time_list().isEmpty()) {
            return;
        }
        long curTimeStamp = TimeStatusUtils.getCurrentRealTime();
        Iterator<String> iterator = mLabelSchedule.getRefresh_time_list().iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            // Each entry is read as seconds and turned into milliseconds, e.g. "60" gives 60000.
            // The first entry later than now is used, which is the nearest one only if the list is
            // in ascending order.
            long refreshTimeStamp = NumberUtils.getLong(item) * 1000;
            if (refreshTimeStamp > curTimeStamp) {
                startRefreshScheduleTimer(refreshTimeStamp);
                break;
            }
        }
    }

    private void startRefreshScheduleTimer(long timer) {
        // Subtracts the service time gap before comparing with the device clock. A time already
        // past sets no alarm, and RTC alarms do not wake the device.
        timer -= TimeStatusUtils.getServiceTimeGap();
        if (timer >= System.currentTimeMillis()) {
            mAlarmManager.set(AlarmManager.RTC, timer, mPendingIntent);
        }
    }

    private void dispatchScheduleStartLoading(int flag) {
        if (isCancel) {
            return;
        }
        // Only set when the event is actually posted; a cancelled service leaves it unchanged.
        doing = true;
        ScheduleEvent event = new ScheduleEvent();
        event.flag = flag;
        // 开始加载
        event.what = AbsEvent.EVENT_START_LOADING;
        EventBus.getDefault().post(event);
    }

    private void dispatchScheduleLoadFinished(int flag, LabelSchedule labels) {
        if (isCancel) {
            return;
        }
        ScheduleEvent event = new ScheduleEvent();
        event.flag = flag;
        event.arg = labels;
        // 加载完成
        event.what = AbsEvent.EVENT_LOAD_FINISH;
        EventBus.getDefault().post(event);
        // Cleared after posting; processScheduleData then performs its own jump for the new
        // labels.
        doing = false;
    }

    final void dispatchScheduleLoadWithError(int flag, String errorMessage) {
        if (isCancel) {
            return;
        }
        ScheduleEvent event = new ScheduleEvent();
        event.arg = errorMessage;
        event.flag = flag;
        // 加载出错
        event.what = AbsEvent.EVENT_LOAD_FAILURE;
        EventBus.getDefault().post(event);
        doing = false;
    }

    private void dispatchJumpToSchedule(int position) {
        if (isCancel) {
            return;
        }
        ScheduleEvent event = new ScheduleEvent();
        // Here flag carries the label position, not the load flag.
        event.flag = position;
        event.what = ScheduleEvent.EVENT_JUMP_TO_SCHEDULE;
        EventBus.getDefault().post(event);

    }

    final void dispatchOnTimer() {
        if (isCancel) {
            return;
        }
        // Posted from the alarm broadcast; the event carries no flag or data.
        ScheduleEvent event = new ScheduleEvent();
        event.what = ScheduleEvent.EVENT_ON_TIME;
        EventBus.getDefault().post(event);
    }
}
