/*
 * Keeps one shared discount-activity config and turns its timeline of segments into a flat list of
 * time windows, each with the state, title, tip, discount and progress-bar style to show for that
 * window. makeAgioStateInfo rebuilds the list from a new config and restarts a repeating timer;
 * getAgioStateInfoFromArray and getCurrentSegmentAgio then look up the window for a given or
 * current time. The timer only fires a refresh event through EventHandlerManager and does not
 * change the list itself.
 */
package com.jalsalia.vshhc.sale.controller;

import com.jalsalia.vshhc.base.event.EventHandlerManager;
import com.jalsalia.vshhc.base.network.results.AgioActiveConfig;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.widget.ProgressBarLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AgioActController {

    /**
     * Phase of the activity that a time window belongs to. Each constant carries the same number
     * as the matching int constant further down.
     */
    public enum State {
        Before(1),
        Start(2),
        Freeze(3),
        End(4),
        Lowest(5);

        private int value = 0;

        private State(int value) {
            this.value = value;
        }
        /**
         * Maps a number from 1 to 5 to its constant, and any other number to End. It is an
         * instance method, so it must be called on an existing constant.
         */
        public State from(int value){

            return value ==1 ? Before:
                    value ==2 ? Start:
                    value ==3 ? Freeze:
                    value ==4 ? End:
                    value ==5 ? Lowest: End;
        }
        public int to(){
            return this.value;
        }
    }
    /**
     * Fired on the Timer's own background thread, so the refresh event is raised off the caller's
     * thread.
     */
    private class RefreshAgioSectionalTimerTask extends TimerTask {
        @Override
        public void run() {
            EventHandlerManager.getInstance().onTickAgioSectionalRefresh();
        }
    }
    /**
     * Name and begin time of the segment that follows a window; shown as a preview of the next
     * discount.
     */
    public static class NextState {
        public String agioName;
        public long beginTime;
        @Override
        public String toString() {
            return "Active{" +
                    "agioName='" + agioName + '\'' +
                    ", beginTime=" + beginTime +
                    '}';
        }
    }
    /**
     * One time window from beginTime to endTime, both inclusive when looked up. currentState picks
     * the phase and progressUIResource picks the bar colour.
     */
    public static  class AgioStateInfo {
        public State currentState;
        public String title;
        public String currentAgioTip;
        public long beginTime;
        public long endTime;
        public  int progress;
        public ProgressBarLayout.ProgressUIResource progressUIResource;
        public NextState nextState;
        public float segmentAgio;
        public String segmentAgioName;

        @Override
        public String toString() {
            return "AgioStateInfo{" +
                    "currentState=" + currentState +
                    ", title='" + title + '\'' +
                    ", currentAgioTip='" + currentAgioTip + '\'' +
                    ", beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    ", progress=" + progress +
                    ", segmentAgio=" + segmentAgio +
                    ", segmentAgioName='" + segmentAgioName + '\'' +
                    '}';
        }
    }


    /**
     * Plain int copies of the State values, for code that works with numbers instead of the enum.
     */
    public static final int before = 1;
    public static final int start = 2;
    public static final int freeze = 3;
    public static final int end = 4;
    public static final int lowest = 5;

    /**
     * Fallback period in milliseconds, used when the config gives a refresh time of zero or less.
     */
    private static final int DEFAULT_AGIO_SECTIONAL_REFRESH_PERIOD = 10 * 1000;
    private static final AgioActController sAgioActController = new AgioActController();

    /**
     * Windows in time order: one Before window, then two windows per segment. Rebuilt only when a
     * config with a non-empty timeline arrives.
     */
    private ArrayList<AgioStateInfo> mAgioStateInfos = new ArrayList<AgioStateInfo>();
    private Timer mTimer;
    private AgioActiveConfig mAgioActiveConfig;
    private AgioActController() {
    }

    public static AgioActController getInstance() {
        return sAgioActController;
    }

    public AgioActiveConfig getAgioActiveConfig() {
        return mAgioActiveConfig;
    }

    public String getActTip(){
        AgioActiveConfig config = getAgioActiveConfig();
        return config != null ? config.actTip : null;
    }
    /**
     * 根据给出的时间戳view
     */
    public AgioStateInfo getAgioStateInfoFromArray(long time) {

        if (mAgioStateInfos != null) {

            // Linear scan that returns the first window containing the time. Bounds are inclusive
            // and adjacent windows share an end point, so a time on a boundary matches the earlier
            // window.
            for (AgioStateInfo tmp : mAgioStateInfos) {
                if (tmp.beginTime <= time && time <= tmp.endTime) {
                    return tmp;
                }
            }
        }
        return null;
    }

    public float getCurrentSegmentAgio() {
        // The current time divided by 1000, plus one, so the lookup lands just past the current
        // instant and a boundary instant resolves to the window that is starting.
        long time = (DateUtil.getExactlyCurrentTime() / 1000) + 1;
        AgioStateInfo agioStateInfo = AgioActController.getInstance().getAgioStateInfoFromArray(time);
        // Returns -1 when no window holds the time, for example before any config has been built.
        return agioStateInfo != null ? agioStateInfo.segmentAgio : -1;
    }

    public void startAgioSectionalRefreshTimerTask() {
        // Cancelling first ensures at most one timer runs, even when this is called again on every
        // rebuild.
        cancelAgioSectionalRefreshTimerTask();
        if (mAgioActiveConfig != null && mAgioActiveConfig.actRefreshSwitch) {
            // The config's refresh time is multiplied by 1000 to get the milliseconds that
            // Timer.schedule expects.
            long period = mAgioActiveConfig.actRefreshTime * 1000;
            if (period <= 0) {
                period = DEFAULT_AGIO_SECTIONAL_REFRESH_PERIOD;
            }
            mTimer = new Timer();
            // The first tick comes one full period after scheduling, not immediately.
            mTimer.schedule(new RefreshAgioSectionalTimerTask(), period, period);
        }
    }

    public void cancelAgioSectionalRefreshTimerTask() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Stores the config, then rebuilds the windows and restarts the timer.
     */
    public void makeAgioStateInfo(AgioActiveConfig agioActConfig) {
        setAgioActiveConfig(agioActConfig);
        // With a null config or an empty timeline, the config is still stored, but the old windows
        // and the running timer are left as they were.
        if (checkAgioActive(getAgioActiveConfig())) {
            mAgioStateInfos.clear();

            ArrayList<AgioActiveConfig.ActTimeline> array = mAgioActiveConfig.actTimeline;
            // The Before window must be added first so that the list stays in time order for the
            // lookup.
            addBeforeState(array);
            int arrayLenght = array.size();
            for ( int i = 0; i < arrayLenght; i++) {
                // The last segment gets no Freeze window. Its span up to its freeze time becomes
                // Lowest, and everything after becomes End.
                if (i == arrayLenght - 1) {

                    AgioActiveConfig.ActTimeline actTimeline = array.get(i);
                    AgioStateInfo agioStateInfo = new AgioStateInfo();
                    agioStateInfo.currentState = State.Lowest;
                    agioStateInfo.beginTime = actTimeline.segmentBeginTime;
                    agioStateInfo.endTime = actTimeline.segmentFreezeBegin;
                    agioStateInfo.title = "活动结束";
                    agioStateInfo.currentAgioTip = "活动已结束";
                    agioStateInfo.segmentAgio = actTimeline.segmentAgio;
                    agioStateInfo.segmentAgioName = actTimeline.segmentAgioName;
                    agioStateInfo.progress = culActiveProgressByArrayIndex(agioStateInfo.segmentAgio);
                    agioStateInfo.progressUIResource = ProgressBarLayout.sProgressUIResourceRed;
                    mAgioStateInfos.add(agioStateInfo);

                    agioStateInfo = new AgioStateInfo();
                    agioStateInfo.currentState = State.End;
                    agioStateInfo.beginTime = actTimeline.segmentFreezeBegin;
                    // End is open-ended, so every time after the last freeze begin still finds a
                    // window.
                    agioStateInfo.endTime = Long.MAX_VALUE;
                    agioStateInfo.title = "已结束";
                    agioStateInfo.segmentAgio = actTimeline.segmentAgio;
                    agioStateInfo.segmentAgioName = actTimeline.segmentAgioName;
                    agioStateInfo.progress = culActiveProgressByArrayIndex(agioStateInfo.segmentAgio);
                    agioStateInfo.progressUIResource = ProgressBarLayout.sProgressUIResourceGray;
                    mAgioStateInfos.add(agioStateInfo);
                } else {

                    AgioActiveConfig.ActTimeline actTimeline = array.get(i);

                    AgioStateInfo agioStateInfo = new AgioStateInfo();

                    NextState nextActive = null;
                    // In this branch i is never the last index, so the next segment always exists
                    // and only a null entry leaves nextActive null.
                    if (i < (arrayLenght - 1)) {
                        AgioActiveConfig.ActTimeline actTimeline1 = array.get(i + 1);
                        if (null != actTimeline1) {
                            nextActive = new NextState();
                            nextActive.agioName = actTimeline1.segmentAgioName;
                            nextActive.beginTime = actTimeline1.segmentBeginTime;
                        }
                    }

                    agioStateInfo.currentState = State.Start;
                    agioStateInfo.beginTime = actTimeline.segmentBeginTime;
                    agioStateInfo.endTime = actTimeline.segmentFreezeBegin;
                    // An original-price segment is titled as the activity start; otherwise the
                    // title names the end of this segment's discount.
                    if (isOriginalPrice(actTimeline)) {
                        agioStateInfo.title = "活动开始";
                    } else {
                        agioStateInfo.title = actTimeline.segmentAgioName + "结束";
                    }
                    agioStateInfo.currentAgioTip = actTimeline.segmentAgioName;
                    agioStateInfo.nextState = nextActive;
                    agioStateInfo.segmentAgio = actTimeline.segmentAgio;
                    agioStateInfo.segmentAgioName = actTimeline.segmentAgioName;
                    agioStateInfo.progress = culActiveProgressByArrayIndex(agioStateInfo.segmentAgio);
                    agioStateInfo.progressUIResource = ProgressBarLayout.sProgressUIResourceYellow;
                    mAgioStateInfos.add(agioStateInfo);

                    agioStateInfo = new AgioStateInfo();
                    agioStateInfo.currentState = State.Freeze;
                    agioStateInfo.beginTime = actTimeline.segmentFreezeBegin;
                    agioStateInfo.endTime = actTimeline.segmentEndTime;
                    agioStateInfo.currentAgioTip = actTimeline.segmentAgioName;
                    agioStateInfo.segmentAgio = actTimeline.segmentAgio;
                    agioStateInfo.segmentAgioName = actTimeline.segmentAgioName;
                    agioStateInfo.progress = culActiveProgressByArrayIndex(agioStateInfo.segmentAgio);
                    // During the freeze, the title shows the upcoming segment's name, unless this
                    // segment is at original price.
                    if (isOriginalPrice(actTimeline)) {
                        agioStateInfo.title = "活动开始";
                    } else if (i < (arrayLenght - 1)) {
                        AgioActiveConfig.ActTimeline actTimeline1 = array.get(i + 1);
                        if (null != actTimeline1) {
                            agioStateInfo.title = actTimeline1.segmentAgioName;
                        }
                    }
                    agioStateInfo.progressUIResource = ProgressBarLayout.sProgressUIResourceGray;
                    agioStateInfo.nextState = nextActive;
                    mAgioStateInfos.add(agioStateInfo);

                }
            }
            // Called only after a successful rebuild, so the refresh ticks follow the newest
            // config's switch and period.
            startAgioSectionalRefreshTimerTask();

        }
    }

    /**
     * Expects a non-empty list; makeAgioStateInfo only calls it after checkAgioActive has passed.
     */
    private void addBeforeState(ArrayList<AgioActiveConfig.ActTimeline> actTimeline) {
        AgioActiveConfig.ActTimeline timeline = actTimeline.get(0);
        AgioStateInfo agioStateInfo = new AgioStateInfo();
        agioStateInfo.currentState = State.Before;
        // A begin time of -1 makes the Before window match every time from -1 up to the first
        // segment's begin.
        agioStateInfo.beginTime = -1L;
        agioStateInfo.endTime = timeline.segmentBeginTime;
        // Progress is fixed at 3, the lowest value that culActiveProgressByArrayIndex can return.
        agioStateInfo.progress = 3;
        agioStateInfo.progressUIResource = ProgressBarLayout.sProgressUIResourceGray;
        agioStateInfo.currentAgioTip = "活动未开始";
        agioStateInfo.title = timeline.segmentAgioName;

        NextState nextActive = new NextState();
        nextActive.agioName = timeline.segmentAgioName;
        nextActive.beginTime = timeline.segmentBeginTime;


        agioStateInfo.nextState = nextActive;
        mAgioStateInfos.add(agioStateInfo);

    }

    /**
     * 判断是否为原价
     */
    private boolean isOriginalPrice(AgioActiveConfig.ActTimeline actTimeline) {
        // A discount factor of 1 or more is treated as no discount.
        return actTimeline.segmentAgio >= 1;
    }


    private void setAgioActiveConfig(AgioActiveConfig agioActiveConfig) {
        this.mAgioActiveConfig = agioActiveConfig;
    }

    private int culActiveProgressByArrayIndex( float segmentAgio) {
        LogUtils.debug("AgioActController", "");

        // The lower the discount factor, the fuller the bar. For example, 0.5 gives 100 - 50 = 50.
        int p = (int) (100 - 100 * segmentAgio);

        // The value is clamped to the range 3 to 97. For example, a factor of 1 gives 0, raised to
        // 3, and a factor of 0.02 gives 98, lowered to 97.
        p = Math.max(p, 3);
        p = Math.min(p, 97);
        LogUtils.debug("AgioActController", "culActiveProgressByArrayIndex ---> " + segmentAgio + "   " + p);

        return p;
    }

    private boolean checkAgioActive(AgioActiveConfig agioActiveConfig) {
        // Only a non-null config with at least one timeline segment counts as an active activity.
        return !(agioActiveConfig == null || agioActiveConfig.actTimeline == null || agioActiveConfig.actTimeline.size() <= 0);
    }




    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
