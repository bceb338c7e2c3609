/*
 * Loads two lists for a flash-sale screen, the seckill schedules and the recommended products, and
 * merges them into one flat list of typed VariableData rows that are read through getItem and
 * getItemCount. load() resets both load states and starts both requests. Each request callback
 * stores its result and goes through dispatchActionStateChange, which weighs the new state against
 * the other request's state to choose the callback to fire and its action scope.
 * processSecKillData sorts schedules into running, upcoming and ended groups by the current time.
 * After each seckill success, a Handler post reloads everything when the headline schedule next
 * changes state.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.SecKillListEntity;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.api.service.ProductService;
import com.prisavia.jalsalia.ui.helper.TimeCountStatus;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("All")
public class SecKillManager {
    private static final String TAG = "SecKill";
    private static final boolean DEBUG = false;
    /**
     * Row type tags given to each VariableData built here. They are distinct negative values, so a
     * reader of getItem can switch on them.
     */
    public static final int TYPE_INDEX = -65535;
    public static final int TYPE_TIMER = -65533;
    public static final int TYPE_TITLE = -65534;
    public static final int TYPE_PRODUCT_WIDE = -65531;
    public static final int TYPE_PRODUCT_GRID = -65530;
    public static final int TYPE_STATE = -65529;
    public static final int TYPE_END_RECYCLER_VIEW = -65532;

    /**
     * Per-request load states. Each stays STATE_NONE after load() until its request dispatches
     * LOADING.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_SUCCESS = 3;

    /**
     * Scope passed to the callback. ACTION_ALL means the report covers both lists together, and
     * the other two mean only that one list changed.
     */
    public static final int ACTION_SECKILL = 0;
    public static final int ACTION_RECOMMEND = 1;
    public static final int ACTION_ALL = 2;

    /**
     * Display fields of one schedule plus its countdown status. The one-argument constructor
     * leaves every string null and is used only for the ended-section timer row.
     */
    public static class ScheduleInfo {
        private String virtual_brand_id;
        private String index_image;
        private String color;
        private String time_title;
        /**
         * show_from and show_to hold epoch seconds as decimal strings. processSecKillData and
         * startRefreshTimer parse them with Long.valueOf, which throws NumberFormatException on
         * non-numeric text.
         */
        private String show_from;
        private String show_to;
        private TimeCountStatus state;

        public ScheduleInfo(String virtual_brand_id, String index_image, String color, String time_title, String show_from, String show_to, TimeCountStatus state) {
            this.virtual_brand_id = virtual_brand_id;
            this.index_image = index_image;
            this.color = color;
            this.time_title = time_title;
            this.show_from = show_from;
            this.show_to = show_to;
            this.state = state;
        }

        public ScheduleInfo(TimeCountStatus state) {
            this.state = state;
        }

        public String getVirtual_brand_id() {
            return virtual_brand_id;
        }

        public String getIndex_image() {
            return index_image;
        }

        public String getColor() {
            return color;
        }

        public String getTime_title() {
            return time_title;
        }

        public String getShow_from() {
            return show_from;
        }

        public String getShow_to() {
            return show_to;
        }

        public TimeCountStatus getState() {
            return state;
        }
    }

    public interface SecKillLoaderCallBack {
        void onStartLoading(int action);

        void onLoadComplete(int action);

        void onLoadFailure(int action, String message);
    }

    private SecKillLoaderCallBack mSecKillLoaderCallBack;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, so
     * construction needs a thread with a Looper, and the scheduled reload runs on that thread.
     */
    Handler mHandler = new Handler();
    private boolean mDestroyed;

    /**
     * Read by dispatchActionStateChange to combine the two requests. The recommend state also
     * decides whether getItemCount counts recommend rows.
     */
    int mSecKillLoadState = STATE_NONE;
    int mRecommendLoadState = STATE_NONE;

    /**
     * Null before the first seckill result and after a seckill failure. dispatchActionStateChange
     * may replace it with a single TYPE_STATE row.
     */
    private List<VariableData> mSecKillList;
    private List<VariableData> mRecommendList;
    private SecKillListEntity.ShareEntity mShareInfo;
    private ScheduleInfo mCurrentSchedule;
    private List<ProductListEntity> mEndProductList;

    /**
     * Posted by startRefreshTimer, and reruns the full load of both lists, not just the seckill
     * one.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };
    Context mContext;

    public SecKillManager(Context context, SecKillLoaderCallBack callBack) {
        this.mContext = context;
        this.mSecKillLoaderCallBack = callBack;
    }

    /**
     * Both states go to NONE first, so the seckill LOADING dispatch sees recommend NONE and
     * reports onStartLoading(ACTION_ALL). The recommend LOADING that follows sees seckill LOADING
     * and reports nothing.
     */
    public void load() {
        mRecommendLoadState = STATE_NONE;
        mSecKillLoadState = STATE_NONE;
        loadSecKillListInternal();
        loadRecommendListInternal();
    }

    public SecKillListEntity.ShareEntity getShareInfo() {
        return mShareInfo;
    }

    public ScheduleInfo getCurrentSchedule() {
        return mCurrentSchedule;
    }

    public List<ProductListEntity> getEndProductList() {
        return mEndProductList;
    }

    /**
     * Seckill rows come first and recommend rows are offset after them. With 5 seckill rows, pos 7
     * maps to recommend index 2. pos should stay below getItemCount().
     */
    public VariableData getItem(int pos) {
        int seckillSize = mSecKillList == null ? 0 : mSecKillList.size();

        if (pos < seckillSize) {
            return mSecKillList.get(pos);
        } else {
            return mRecommendList.get(pos - seckillSize);
        }
    }

    /**
     * The flag stops a later seckill success from posting a new reload through startRefreshTimer,
     * and the pending reload is removed.
     */
    public void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    public int getItemCount() {
        int seckillSize = mSecKillList == null ? 0 : mSecKillList.size();
        // Recommend rows count only in STATE_SUCCESS. During a reload, an older mRecommendList is
        // still set but counts as zero while its state is LOADING.
        int recommendSize = (mRecommendLoadState == STATE_SUCCESS && mRecommendList != null) ? mRecommendList.size() : 0;

        return seckillSize + recommendSize;
    }

    private void loadSecKillListInternal() {
        dispatchActionStateChange(ACTION_SECKILL, STATE_LOADING);
        ProductService.getSecKillProductList(new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                // Index order follows processSecKillData: share, first schedule, seckill rows,
                // ended products.
                Object[] data = processSecKillData((SecKillListEntity) result);
                mShareInfo = (SecKillListEntity.ShareEntity) data[0];
                mCurrentSchedule = (ScheduleInfo) data[1];
                mSecKillList = (List<VariableData>) data[2];
                mEndProductList = (List<ProductListEntity>) data[3];
                // The timer is set before the success dispatch, using the mCurrentSchedule just
                // stored.
                startRefreshTimer();
                dispatchActionStateChange(ACTION_SECKILL, STATE_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus result) {
                super.onFailed(result);
                // Every seckill field is cleared, so nothing from an earlier load survives a
                // failure.
                mShareInfo = null;
                mCurrentSchedule = null;
                mSecKillList = null;
                mEndProductList = null;
                dispatchActionStateChange(ACTION_SECKILL, STATE_ERROR, result.getMessage());
            }

            // super.onNoResult() reports through onFailed above, so the seckill state becomes ERROR.
            @Override
            public void onNoResult() {
                super.onNoResult();
            }
        });
    }

    private void loadRecommendListInternal() {
        dispatchActionStateChange(ACTION_RECOMMEND, STATE_LOADING);
        ProductService.getSecKillRecommendProductList(new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus result) {
                super.onFailed(result);
                mRecommendList = null;
                dispatchActionStateChange(ACTION_RECOMMEND, STATE_ERROR, result.getMessage());
            }

            @Override
            public void onNoResult() {
                super.onNoResult();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<ProductListEntity> data = (List<ProductListEntity>) result;
                // Capacity is the product count plus the title row and the footer row. For
                // example, 10 products give 12 rows.
                List<VariableData> finalData = new ArrayList(data.size() + 2);
                finalData.add(new VariableData(TYPE_TITLE, "精品推荐"));
                for (ProductListEntity item : data) {
                    finalData.add(new VariableData(TYPE_PRODUCT_GRID, item));
                }
                finalData.add(new VariableData(TYPE_TITLE, "— 已显示全部商品 —"));
                mRecommendList = finalData;
                dispatchActionStateChange(ACTION_RECOMMEND, STATE_SUCCESS);
            }
        });
    }

    /**
     * Returns { share info, first schedule, seckill list items, ended products }.
     */
    @Nullable
    protected Object[] processSecKillData(SecKillListEntity entity) {
        Object[] rObjects = new Object[4];
        rObjects[0] = entity.getShare();
        List<SecKillListEntity.ScheduleInfoEntity> currentSchedule = new ArrayList<>();
        List<SecKillListEntity.ScheduleInfoEntity> willSchedule = new ArrayList<>();
        List<SecKillListEntity.ScheduleInfoEntity> endSchedule = new ArrayList<>();
        // The real-time clock is in milliseconds and is divided down to seconds to match show_from
        // and show_to.
        long currentTime = TimeStatusUtils.getCurrentRealTime() / 1000;
        for (SecKillListEntity.ScheduleInfoEntity info : entity.getProduct()) {
            // With now = 1000, a schedule from 900 to 1000 is ended, one from 1100 is upcoming,
            // and one from 900 to 1200 is running. Running means show_from <= now < show_to.
            if (Long.valueOf(info.getShow_to()) <= currentTime) {
                endSchedule.add(info);
            } else if (Long.valueOf(info.getShow_from()) > currentTime) {
                willSchedule.add(info);
            } else {
                currentSchedule.add(info);
            }
        }
        List<VariableData> secKillDataList = new ArrayList<>();

        ScheduleInfo firstSchedule = null;
        if (currentSchedule.size() > 0) {
            // Running schedules are ordered by ascending show_from, so the earliest-started one
            // becomes firstSchedule.
            Collections.sort(currentSchedule, new Comparator<SecKillListEntity.ScheduleInfoEntity>() {
                @Override
                public int compare(SecKillListEntity.ScheduleInfoEntity lhs, SecKillListEntity.ScheduleInfoEntity rhs) {
                    return (int) (Long.valueOf(lhs.getShow_from()) - Long.valueOf(rhs.getShow_from()));
                }
            });
            for (SecKillListEntity.ScheduleInfoEntity info : currentSchedule) {
                ScheduleInfo scheduleInfo = new ScheduleInfo(info.getVirtual_brand_id(), info.getIndex_image(), info.getColor(),
                        info.getTime_title(), info.getShow_from(), info.getShow_to(), TimeCountStatus.ONSALE);
                // Only the first running schedule gets a TYPE_INDEX row, placed just before its
                // own timer row. Every running schedule then gets a timer row followed by its
                // products.
                if (firstSchedule == null) {
                    firstSchedule = scheduleInfo;
                    secKillDataList.add(new VariableData(TYPE_INDEX, firstSchedule));
                }
                secKillDataList.add(new VariableData(TYPE_TIMER, scheduleInfo));

                for (ProductListEntity product : info.getList()) {
                    secKillDataList.add(new VariableData(TYPE_PRODUCT_WIDE, product));
                }
            }
        }

        // The upcoming section has one title row, then each schedule's timer row and products in
        // ascending start order.
        if (willSchedule.size() != 0) {
            secKillDataList.add(new VariableData(TYPE_TITLE, "即将开始"));
            Collections.sort(willSchedule, new Comparator<SecKillListEntity.ScheduleInfoEntity>() {
                @Override
                public int compare(SecKillListEntity.ScheduleInfoEntity lhs, SecKillListEntity.ScheduleInfoEntity rhs) {
                    return (int) (Long.valueOf(lhs.getShow_from()) - Long.valueOf(rhs.getShow_from()));
                }
            });
            for (SecKillListEntity.ScheduleInfoEntity info : willSchedule) {
                ScheduleInfo scheduleInfo = new ScheduleInfo(info.getVirtual_brand_id(), info.getIndex_image(), info.getColor(),
                        info.getTime_title(), info.getShow_from(), info.getShow_to(), TimeCountStatus.WILLSALE);
                secKillDataList.add(new VariableData(TYPE_TIMER, scheduleInfo));

                for (ProductListEntity product : info.getList()) {
                    secKillDataList.add(new VariableData(TYPE_PRODUCT_WIDE, product));
                }
                if (firstSchedule == null) {
                    // No running schedule: the index header goes in front of the upcoming one
                    firstSchedule = scheduleInfo;
                    // Prepending makes the TYPE_INDEX row the very first row, ahead of the
                    // upcoming title. With upcoming A and B and nothing running, the rows are
                    // INDEX(A), TITLE, TIMER(A), A's products, TIMER(B), B's products.
                    List<VariableData> tempData = new ArrayList<>();
                    tempData.add(new VariableData(TYPE_INDEX, firstSchedule));
                    tempData.addAll(secKillDataList);
                    secKillDataList = tempData;
                }
            }
        }
        // Null when nothing is running or upcoming. startRefreshTimer then posts no reload.
        rObjects[1] = firstSchedule;
        // Ended products are not listed inline. The list gets a title, a SALEOVER timer and a
        // placeholder row with null data, while all ended products are merged into slot 3. Slot 3
        // stays null when nothing has ended.
        if (endSchedule.size() != 0) {
            secKillDataList.add(new VariableData(TYPE_TITLE, "已结束"));
            secKillDataList.add(new VariableData(TYPE_TIMER, new ScheduleInfo(TimeCountStatus.SALEOVER)));
            secKillDataList.add(new VariableData(TYPE_END_RECYCLER_VIEW, null));
            List<ProductListEntity> endDatas = new ArrayList<>();
            for (SecKillListEntity.ScheduleInfoEntity info : endSchedule) {
                endDatas.addAll(info.getList());
            }
            rObjects[3] = endDatas;
        }
        // The list is empty when the entity has no schedules, and dispatchActionStateChange then
        // swaps in a TYPE_STATE row.
        rObjects[2] = secKillDataList;
        return rObjects;
    }

    private void dispatchActionStateChange(int action, int newState) {
        dispatchActionStateChange(action, newState, null);
    }

    /**
     * Records the new state for the given action, then picks the callback from the other action's
     * state. Combinations not listed in a switch fire no callback, so the later request reports
     * for both.
     */
    private void dispatchActionStateChange(int action, int newState, String message) {
        if (action == ACTION_SECKILL) {
            mSecKillLoadState = newState;
            switch (newState) {
                case STATE_LOADING:
                    switch (mRecommendLoadState) {
                        case STATE_NONE:
                        case STATE_ERROR:
                            mSecKillLoaderCallBack.onStartLoading(ACTION_ALL);
                            break;
                        case STATE_SUCCESS:
                            mSecKillLoaderCallBack.onStartLoading(ACTION_SECKILL);
                            break;
                    }
                    break;
                // Seckill failure reports onLoadFailure(ACTION_ALL) only if recommend already
                // failed. If recommend succeeded, the seckill rows become one state row with 274
                // and the load counts as complete. While recommend is still loading, nothing is
                // reported yet.
                case STATE_ERROR:
                    switch (mRecommendLoadState) {
                        case STATE_ERROR:
                            mSecKillLoaderCallBack.onLoadFailure(ACTION_ALL, message);
                            break;
                        case STATE_SUCCESS:
                            mSecKillList = new ArrayList(1);
                            mSecKillList.add(new VariableData(TYPE_STATE, 274));
                            mSecKillLoaderCallBack.onLoadComplete(ACTION_ALL);
                            break;
                    }
                    break;
                case STATE_SUCCESS:
                    // A successful but empty seckill result is shown as one state row with 273, so
                    // the seckill section is never empty.
                    if (mSecKillList == null || mSecKillList.isEmpty()) {
                        mSecKillList = new ArrayList(1);
                        mSecKillList.add(new VariableData(TYPE_STATE, 273));
                    }
                    // If recommend is still loading, only the seckill part is reported as
                    // complete. Once recommend has finished either way, completion covers both.
                    switch (mRecommendLoadState) {
                        case STATE_LOADING:
                            mSecKillLoaderCallBack.onLoadComplete(ACTION_SECKILL);
                            break;
                        case STATE_ERROR:
                        case STATE_SUCCESS:
                            mSecKillLoaderCallBack.onLoadComplete(ACTION_ALL);
                            break;
                    }
                    break;
            }
        } else if (action == ACTION_RECOMMEND) {
            mRecommendLoadState = newState;
            switch (newState) {
                // Reports start only if seckill has not started. After load(), seckill is already
                // LOADING, so this fires nothing.
                case STATE_LOADING:
                    switch (mSecKillLoadState) {
                        case STATE_NONE:
                            mSecKillLoaderCallBack.onStartLoading(ACTION_ALL);
                            break;
                    }
                    break;
                case STATE_ERROR:
                    // Recommend failure reports only when seckill also failed. With seckill in any
                    // other state, this fires no callback.
                    switch (mSecKillLoadState) {
                        case STATE_ERROR:
                            mSecKillLoaderCallBack.onLoadFailure(ACTION_ALL, message);
                            break;
                    }
                    break;
                case STATE_SUCCESS:
                    // When seckill failed first, the seckill rows become the 274 state row and
                    // completion covers both. When seckill succeeded, the 273 placeholder is
                    // ensured and only the recommend part is reported. When seckill is still
                    // loading, its own success or error later reports ACTION_ALL.
                    switch (mSecKillLoadState) {
                        case STATE_ERROR:
                            mSecKillList = new ArrayList(1);
                            mSecKillList.add(new VariableData(TYPE_STATE, 274));
                            mSecKillLoaderCallBack.onLoadComplete(ACTION_ALL);
                            break;
                        case STATE_SUCCESS:
                            if (mSecKillList == null || mSecKillList.isEmpty()) {
                                mSecKillList = new ArrayList(1);
                                mSecKillList.add(new VariableData(TYPE_STATE, 273));
                            }
                            mSecKillLoaderCallBack.onLoadComplete(ACTION_RECOMMEND);
                            break;
                    }
                    break;
            }
        }
    }

    private void startRefreshTimer() {
        // Any earlier post is removed first, so at most one reload is pending.
        mHandler.removeCallbacks(mRefreshRunnable);
        if (!mDestroyed && getCurrentSchedule() != null) {
            // show_from and show_to are in seconds and the real-time clock is in milliseconds. The
            // reload is timed for the end of a running schedule, or the start of an upcoming one.
            long nextTime = Long.valueOf(getCurrentSchedule().getState() == TimeCountStatus.WILLSALE
                    ? getCurrentSchedule().getShow_from() : getCurrentSchedule().getShow_to()) * 1000;
            // For example, show_to "5000" becomes 5,000,000 ms. With the clock at 4,940,000 ms,
            // the delay is 60,000 ms. A target already past gives a non-positive delay, so the
            // reload is queued to run right away.
            long time = nextTime - TimeStatusUtils.getCurrentRealTime();
            mHandler.postDelayed(mRefreshRunnable, time);
        }
    }
}
