/*
 * Shows a count-down inside one child container that it scales to fit, driving a GMT calendar from
 * an Android CountDownTimer and passing each tick to a subclass to render. An end time in epoch
 * seconds, shifted by the application's SERVIER_TIME offset, becomes remaining milliseconds. These
 * are stored as the calendar's time since the epoch, so its day, hour, minute, second and
 * millisecond fields read back as a duration. Subclasses supply the container, ratio, interval and
 * rendering. A static list of weak references lets stopTimerAll and resumeTimerAll reach every
 * registered instance.
 */
package com.prisavia.jalsalia.view.widget.timecounter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.prisavia.jalsalia.common.BaseApplication;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 所有倒计时显示的基类,自己根据实现要求，覆写其中的抽象方法;<br>
 * 子类一定要调用initCountDownView()方法;
 *
 */
public abstract class BaseCountDownView extends ViewGroup {
    /**
     * Filled by initCountDownView; weak references let views be collected, and both bulk methods
     * drop cleared or null entries as they iterate.
     */
    private static ArrayList<WeakReference<BaseCountDownView>> sInstances = new ArrayList<WeakReference<BaseCountDownView>>();

    /** 所有的倒计时恢复 */
    public static void resumeTimerAll() {
        if (!sInstances.isEmpty()) {
            Iterator<WeakReference<BaseCountDownView>> ite = sInstances.iterator();
            WeakReference<BaseCountDownView> ref;
            while (ite.hasNext()) {
                ref = ite.next();
                if (ref == null) {
                    ite.remove();
                    continue;
                }
                BaseCountDownView view = ref.get();
                if (view == null) {
                    ite.remove();
                } else {
                	// Restarts from the remembered end time, so the remaining time is recomputed
                	// from the current clock rather than resumed from the last tick.
                	view.setEndTime(view.mLastEndTime, true);
                }
            }
        }
    }

    /** 所有的倒计时停止 */
    public static void stopTimerAll() {
        if (!sInstances.isEmpty()) {
            Iterator<WeakReference<BaseCountDownView>> ite = sInstances.iterator();
            WeakReference<BaseCountDownView> ref;
            while (ite.hasNext()) {
                ref = ite.next();
                if (ref == null) {
                    ite.remove();
                    continue;
                }
                BaseCountDownView view = ref.get();
                if (view == null) {
                    ite.remove();
                } else {
                	// Only cancels the timer; the displayed value stays as it was.
                	view.stopTimer();
                }
            }
        }
    }

	/** 允许的最大宽度, 单位:像素 */
	protected int mDesiredWidth;
	/** 允许的最大高度, 单位:像素 */
	protected int mDesiredHeight;

    /** 目标缩放系数 */
    protected float mTargetScale;
    /**
     * Unscaled container size from tryMeasure; onLayout uses it and dispatchDraw shrinks it by
     * mTargetScale.
     */
    protected int mDesiredInnerHeight;
    protected int mDesiredInnerWidth;

    /**
     * GMT, so a millisecond count set here reads back through the day and hour fields with no zone
     * offset; it holds the value on screen, which startTimer reads to size the next countdown.
     */
    private final GregorianCalendar mGregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.US);

    /** 计时控件 */
    private CountDownTimer mCountDownTimer;
    /**
     * While set, ticks still record mLastTimeMillis but leave the display unchanged; restart shows
     * that recorded value.
     */
    private boolean mIsSuspended;
    private long mLastTimeMillis;

    /** 时间解析格式 */
    private SimpleDateFormat mSdf = new SimpleDateFormat("HH:mm:ss.SSS");

    public BaseCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSdf.setCalendar(mGregorianCalendar);
        mLastEndTime = 0;
        mLastTimeMillis = 0;
    }

    public BaseCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSdf.setCalendar(mGregorianCalendar);
        mLastEndTime = 0;
        mLastTimeMillis = 0;
    }

    public BaseCountDownView(Context context) {
        super(context);
        mSdf.setCalendar(mGregorianCalendar);
        mLastEndTime = 0;
        mLastTimeMillis = 0;
    }

    /**
     * 必须调用方法
     */
    protected void initCountDownView() {
        // Must run after the subclass has built its views, since setTimeInMillis calls
        // setTimeToView, which renders into them.
        sInstances.add(new WeakReference<BaseCountDownView>(this));
        setTimeInMillis(0);
        setClipToPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        tryMeasure();
        // Ignores the parent's constraints and reports the size computed by tryMeasure exactly.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mDesiredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mDesiredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final ViewGroup contaiorView = getContainerView();
        contaiorView.layout(left, top, left + mDesiredInnerWidth, top + mDesiredInnerHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scaling around the top-left padding corner keeps the container's origin fixed, so the
        // drawn content matches the scaled size reported by onMeasure.
        canvas.scale(mTargetScale, mTargetScale, getPaddingLeft(), getPaddingTop());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /** 调整控件大小(重设大小) */
    protected void tryMeasure() {
        final ViewGroup contaiorView = getContainerView();
        // 以足够大的上限测量内容的自然大小
        measureChild(contaiorView, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));
        final int w = contaiorView.getMeasuredWidth();
        final int h = contaiorView.getMeasuredHeight();
        int maxWidth = 0;
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }

        // Caps the width at screen width divided by provideWidthRatio: with 1080 px and ratio 2
        // the cap is 540, so content 600 wide gets scale 0.9 and content 400 wide keeps scale 1.
        maxWidth = Math.min(w, (int) (maxWidth / provideWidthRatio() + 0.5f));
        mDesiredInnerWidth = w;
        mDesiredWidth = getPaddingLeft() + maxWidth + getPaddingRight();
        mTargetScale = maxWidth / (w * 1.0f);
        
        int maxHeight = (int) (mTargetScale * h + 0.5f);
        mDesiredInnerHeight = h;
        mDesiredHeight = getPaddingTop() + maxHeight + getPaddingBottom();
    }

    /** 停止计时 */
    public final void resetTime() {
        stop();
    }

    /** 设置结束时间(不开始计时) */
    public final void setEndTime(long endTime) {
        setEndTime(endTime, false);
    }

    private long mLastEndTime;
    
    /**
     * endTime is in epoch seconds; stop cancels any running timer and resets the display before
     * the new value is shown.
     */
    public final void setEndTime(long endTime, boolean forceStartTimer) {
        stop();
        mLastEndTime = endTime;
        long timeInMill = caculateEndTimeMillis(endTime);
        setTimeInMillis(timeInMill);
        if (forceStartTimer) {
            startTimer();
        }
    }

	private static long caculateEndTimeMillis(long endTime) {
		final long now = System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME;
        long timeInMill = endTime * 1000 - now;
        long c = 0;
        if (timeInMill < 0) {// 过期了
        	c = 0;
        } else {
	        // Splitting and recombining returns the same count: 3,723,500 ms gives 1 h, 2 min, 3
	        // s, 500 ms, which sums back to 3,723,500.
	        long mills = timeInMill % 1000;
	        timeInMill = timeInMill / 1000;
	        long s = timeInMill % 60;
	        timeInMill = timeInMill / 60;
	        long m = timeInMill % 60;
	        timeInMill = timeInMill / 60;
	        long h = timeInMill;
	        c += mills + s * 1000 + m * 60 * 1000 + h * 60 * 60 * 1000;
        }
		return c;
	}

    /** 直接显示的方式 */
    public final void setTime(String formatTimeStr) {
    	setTime(formatTimeStr, false);
    }
    /** 直接显示的方式 */
    public final void setTime(String formatTimeStr, boolean forceStartTimer) {
        stop();
        try {
            // Parsing through the GMT calendar turns "01:02:03.400" into 3,723,400 ms since the
            // epoch, used directly as the remaining time.
            Date d = mSdf.parse(formatTimeStr);
            // Stores the matching end time in epoch seconds so resumeTimerAll can restart this
            // view from it.
            mLastEndTime = (System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME + d.getTime()) / 1000;
            setTimeInMillis(d.getTime());
            if (forceStartTimer) {
                startTimer();
            }
        } catch (ParseException e) {
            // On a bad string the display stays at the zero set by stop and no timer starts.
            e.printStackTrace();
        }
    }

    /** 暂停显示 */
    public final void suspend() {
        if (!mIsSuspended) {
            mIsSuspended = true;
        }
    }

    /** 恢复显示 */
    public final void restart() {
        // Shows the latest tick's value at once instead of waiting for the next tick.
        if (mIsSuspended) {
            mIsSuspended = false;
            setTimeInMillis(mLastTimeMillis);
        }
    }

    /** 显示为初始状态,且停止计时 */
    public final void stop() {
        mIsSuspended = false;
        stopTimer();
        setTimeInMillis(0);
    }

    public final void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }
    
    protected final void startTimer() {
        stopTimer();
            // The countdown length is whatever setTimeInMillis last stored in the calendar, so the
            // time must be set before starting.
            long d = caculateMillsInFuture(mGregorianCalendar);
            mCountDownTimer = new CountDownTimer(d, provideInterval()) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mLastTimeMillis = millisUntilFinished;
                    if (!mIsSuspended) {
                    	setTimeInMillis(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
					mLastTimeMillis = 0;
                    stop();
                }
            };
            mCountDownTimer.start();
    }

	protected final void setTimeInMillis(long timeMills) {
		mGregorianCalendar.setTimeInMillis(timeMills);
        setTimeToView(mGregorianCalendar);
	}

    protected final long caculateMillsInFuture(GregorianCalendar gregorianCalendar) {
    	long c = 0;
        // Rebuilds the millisecond value from the calendar fields, matching the stored time while
        // getHour's day count holds.
        c += getMillisSecond(gregorianCalendar);
        c += getSecond(gregorianCalendar) * 1000;
        c += getMinute(gregorianCalendar) * 60 * 1000;
        c += getHour(gregorianCalendar) * 60 * 60 * 1000;
		return c;
	}

	protected final long getHour(GregorianCalendar gregorianCalendar) {
        // Days since the epoch become extra hours: 90,000,000 ms is January 2 at 01:00 GMT, giving
        // (2 - 1) * 24 + 1 = 25. DAY_OF_YEAR restarts each year, so this holds for durations under
        // a year.
        return (gregorianCalendar.get(Calendar.DAY_OF_YEAR) - 1) * 24 + gregorianCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /** 分钟 */
    protected final long getMinute(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.MINUTE);
    }

    /** 秒 */
    protected final long getSecond(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.SECOND);
    }

    /** 毫秒 */
    protected final long getMillisSecond(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.MILLISECOND);
    }

    public static boolean isOverOneDay(long endTime) {
    	long timeInMills = caculateEndTimeMillis(endTime);
        // True when more than 24 hours remain; expired end times give 0 and so return false.
        return timeInMills > 24 * 60 * 60 * 1000;
	}

    /** 提供缩放系数 */
    protected abstract float provideWidthRatio();
    /**
     * Tick interval in milliseconds passed to each CountDownTimer.
     */
    protected abstract long provideInterval();
    /** 设置时间到控件 */
	protected abstract void setTimeToView(GregorianCalendar gregorianCalendar);
	protected abstract ViewGroup getContainerView();
	
}
