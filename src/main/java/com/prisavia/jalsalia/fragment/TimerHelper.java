/*
 * Keeps at most one countdown per integer id in a map. Each TimeCount reports its ticks and its
 * finish back to this helper, which forwards them to a single listener. Starting an id that
 * already has a timer cancels the old one first. A finished timer is removed from the map; destroy
 * cancels all timers and nulls the map and listener, so only cancel() stays harmless after it.
 */
package com.prisavia.jalsalia.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.purchasenew.TimeCount;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.util.log.MyLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class TimerHelper implements TimeCount.TimeCountListener {

	Map<Integer, TimeCount> mTimerMap;
	TimeCount.TimeCountListener mListener;
	Context mContext;

	public TimerHelper(Context context, TimeCount.TimeCountListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mTimerMap = new HashMap<Integer, TimeCount>();
	}

	public void startTickTimer(int identify, String mTime) {
		// Uses a 100 ms tick interval.
		startTickTimer(identify, mTime, 100L);
	}

	/**
	 * @param mTime
	 *            倒计时的截至时间
	 * @param interval
	 *            每次回调的时间间隔
	 */
	public void startTickTimer(int identify, String mTime,
			long interval) {
		// An empty deadline string is logged and no timer is started.
		if (TextUtils.isEmpty(mTime)) {
			MyLog.e("倒计时不能为负数");
		} else {
			Date dateCurrent = TimeStatusUtils.getRealDate();
			Date dateFuture = TimeStatusUtils.StrToDate(mTime);
			// Remaining milliseconds are the deadline minus TimeStatusUtils.getRealDate; a
			// deadline 90 s ahead gives 90000, and a past one gives a negative value that the next
			// overload rejects.
			long time = dateFuture.getTime() - dateCurrent.getTime();
			startTickTimer(identify, time, interval);
		}
	}

	public void startTickTimer(int identify, long dead_line_time,
							   long interval) {
		// A negative duration is logged and ignored; zero still starts a timer.
		if (dead_line_time < 0) {
			MyLog.e("倒计时不能为负数");
		} else {
			TimeCount mTimeCount = mTimerMap.get(identify);
			if (mTimeCount != null) {
				mTimeCount.cancel();
			}
			mTimeCount = new TimeCount(identify, this, dead_line_time, interval);
			mTimerMap.put(identify, mTimeCount);
			mTimeCount.start();
		}
	}

	public void cancel(int identify) {
		TimeCount mTimeCount = mTimerMap.get(identify);
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		// The id is removed even when no timer was stored under it.
		mTimerMap.remove(identify);
	}

	public void cancel() {
		// Does nothing after destroy has nulled the map.
		if (mTimerMap != null) {
			Iterator<Entry<Integer, TimeCount>> iterator = mTimerMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Integer, TimeCount> entry = iterator.next();
				TimeCount mTimeCount = entry.getValue();
				mTimeCount.cancel();
			}
			mTimerMap.clear();
		}
	}

	public void destroy() {
		cancel();
		mTimerMap = null;
		mListener = null;
		mContext = null;
	}

	@Override
	public void onFinish(int identify) {
		// Removing the entry before notifying lets the listener start a new timer for the same id
		// inside its callback without that new timer being removed.
		mTimerMap.remove(identify);
		mListener.onFinish(identify);
	}

	@Override
	public void onTick(int identify, long millisUntilFinished) {
		mListener.onTick(identify, millisUntilFinished);
	}
}
