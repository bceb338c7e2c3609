/*
 * Turns two API results, a timed-sale session list and a recommended product list, into one flat
 * list of typed VariableData rows, and schedules a reload for when the current session starts or
 * ends. handleResult is the entry point. It has processSecKillData split the sessions into ended,
 * upcoming and running groups against the corrected local clock, and keeps the share info, the
 * lead session and the ended products in fields. It then appends the recommended rows and hands
 * the result to the callback. startRefreshTimer posts a runnable on the Handler that calls the
 * callback's onLoad, and onDestroy removes it. setCallback must be called before handleResult,
 * because every outcome of handleResult calls the callback.
 */
package com.prisavia.jalsalia.seckill;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.ProductListResult;
import com.prisavia.jalsalia.api.model.productlist.SecKillListEntity;
import com.prisavia.jalsalia.api.model.productlist.SeckillListResult;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.ui.helper.TimeCountStatus;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 限时抢购双接口数据管理器
 */
public class SecKillManager {

    /**
     * Row-type codes tagged on each VariableData built here; the values are distinct, so a row's
     * kind can be told from its code alone.
     */
    public static final int TYPE_INDEX = -65535;
    public static final int TYPE_TITLE = -65534;// 标题
    public static final int TYPE_TIMER = -65533;
    public static final int TYPE_PRODUCT_WIDE = -65531;
    public static final int TYPE_PRODUCT_GRID = -65530;
    public static final int TYPE_STATE = -65529;
    /**
     * This row carries null data; the ended products it stands for are delivered separately as
     * endProductList.
     */
    public static final int TYPE_END_RECYCLER_VIEW = -65532;

    private static final String TAG = "SecKill";
    private static final boolean DEBUG = false;

    /**
     * The same instance is cleared on every handleResult call, refilled only when at least one
     * source has rows, and passed to onLoadComplete.
     */
    public List<VariableData> mDatas;

    Context mContext;

    /**
     * 从限时抢购列表中的抽取的日程表信息
     */
    public static class ScheduleInfo {
        /**
         * show_from and show_to hold epoch seconds as strings; processSecKillData and
         * startRefreshTimer parse them as longs.
         */
        private String virtual_brand_id;
        private String index_image;
        private String color;
        private String time_title;
        private String show_from;
        private String show_to;
        private TimeCountStatus state;

        /**
         * Used in the shown code only for the ended-sessions timer row, which needs just the
         * SALEOVER state and leaves every other field null.
         */
        public ScheduleInfo(TimeCountStatus state) {
            this.state = state;
        }

        public ScheduleInfo(String virtual_brand_id, String index_image, String color, String time_title, String show_from, String show_to, TimeCountStatus state) {
            this.virtual_brand_id = virtual_brand_id;
            this.index_image = index_image;
            this.color = color;
            this.time_title = time_title;
            this.show_from = show_from;
            this.show_to = show_to;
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

    Handler mHandler;
    /**
     * The first running session, or if none is running, the earliest upcoming one. It is null when
     * neither exists or the sale result is missing, and it drives startRefreshTimer.
     */
    private ScheduleInfo mCurrentSchedule;
    private SecKillListEntity.ShareEntity mShareInfo;
    private SecKillLoaderCallBack mSecKillLoaderCallBack;
    /**
     * Products of all ended sessions merged into one list; null when there is no ended session or
     * no sale result.
     */
    private List<ProductListEntity> mEndProductList;

    public SecKillManager(Context context) {
        mDatas = new ArrayList<>();
        // new Handler() binds to the constructing thread's Looper, so the refresh runnable runs on
        // that thread.
        mHandler = new Handler();
        mContext = context;
    }

    public void setCallback(SecKillLoaderCallBack callBack) {
        mSecKillLoaderCallBack = callBack;
    }

    /**
     * result[0] must be a SeckillListResult and result[1] a ProductListResult, either possibly
     * null, matching the array loadAndPost posts.
     */
    public void handleResult(Object[] result) {
        SeckillListResult secKillResult = (SeckillListResult) result[0];
        ProductListResult recommendResult = (ProductListResult) result[1];
        List<VariableData> datas = new ArrayList<>();
        if (secKillResult != null && secKillResult.data != null) {
            Object[] object = processSecKillData(secKillResult.data);
            mShareInfo = (SecKillListEntity.ShareEntity) object[0];
            mCurrentSchedule = (ScheduleInfo) object[1];
            // Index layout from processSecKillData: 0 share, 1 lead schedule, 2 rows, 3 ended
            // products, which stays null when no session has ended.
            mEndProductList = (List<ProductListEntity>) object[3];
            datas.addAll((List<VariableData>) object[2]);
        } else {
            mShareInfo = null;
            mCurrentSchedule = null;
            mEndProductList = null;
        }

        // datas is empty here only when processSecKillData produced no rows, which means the sale
        // result had no sessions at all.
        boolean isSecKillEmpty = datas.isEmpty();
        boolean isRecommendEmpty = false;

        if (recommendResult != null && recommendResult.data != null && recommendResult.data.size() > 0) {
            List<ProductListEntity> data = recommendResult.data;
            // Capacity is the product count plus the header and footer title rows.
            List<VariableData> temp = new ArrayList<>(data.size() + 2);
            temp.add(new VariableData(TYPE_TITLE, "正在疯抢"));
            for (ProductListEntity productListEntity : data) {
                VariableData var = new VariableData(TYPE_PRODUCT_GRID, productListEntity);
                temp.add(var);
            }
            temp.add(new VariableData(TYPE_TITLE, "— 已显示全部商品 —"));
            datas.addAll(temp);
        } else {
            isRecommendEmpty = true;
        }

        // Cleared before the failure check, so after onLoadFailure mDatas is left empty.
        mDatas.clear();

        // Example: a null sale result and an empty recommendation list give onLoadFailure, and no
        // refresh timer is started.
        if (isSecKillEmpty && isRecommendEmpty) {
            mSecKillLoaderCallBack.onLoadFailure();
        } else {
            if (isSecKillEmpty && !isRecommendEmpty) {
                // With only recommendations present, a TYPE_STATE row is placed at index 0, ahead
                // of the recommendation title.
                datas.add(0, new VariableData(TYPE_STATE, Integer.valueOf(273)));
            }
            mDatas.addAll(datas);
            mSecKillLoaderCallBack.onLoadComplete(mDatas, mEndProductList);
            // The timer is rescheduled after every successful load, replacing any earlier pending
            // reload.
            startRefreshTimer();
        }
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
     * Removes any pending reload so the callback is not invoked after its owner is gone.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    @Nullable
    protected Object[] processSecKillData(SecKillListEntity result) {
        Object[] rObjects = new Object[4];
        rObjects[0] = result.getShare();

        List<SecKillListEntity.ScheduleInfoEntity> currentSchedule = new ArrayList<>();
        List<SecKillListEntity.ScheduleInfoEntity> willSchedule = new ArrayList<>();
        List<SecKillListEntity.ScheduleInfoEntity> endSchedule = new ArrayList<>();
        /**
         * 不使用服务器时间，使用本地校正后的时间。
         */
        long currentTime = TimeStatusUtils.getCurrentRealTime() / 1000;
        // A session with show_to at or before now is ended; otherwise one whose show_from is after
        // now is upcoming; otherwise it is running. Example with now = 1000: from 900, to 1000 is
        // ended; from 1000, to 2000 is running, because 1000 is not greater than now. Long.valueOf
        // throws NumberFormatException on a non-numeric string.
        for (SecKillListEntity.ScheduleInfoEntity scheduleEntity : result.getProduct()) {
            long show_to = Long.valueOf(scheduleEntity.getShow_to());

            if (show_to <= currentTime) {
                endSchedule.add(scheduleEntity);
            } else if (Long.valueOf(scheduleEntity.getShow_from()) > currentTime) {
                willSchedule.add(scheduleEntity);
            } else {
                currentSchedule.add(scheduleEntity);
            }
        }

        List<VariableData> secKillDataList = new ArrayList<>();
        ScheduleInfo firstSchedule = null;
        if (currentSchedule.size() > 0) {
            // Ascending by show_from, so the earliest-started running session comes first and
            // becomes firstSchedule.
            Collections.sort(currentSchedule, new Comparator<SecKillListEntity.ScheduleInfoEntity>() {
                @Override
                public int compare(SecKillListEntity.ScheduleInfoEntity lhs, SecKillListEntity.ScheduleInfoEntity rhs) {
                    return (int) (Long.valueOf(lhs.getShow_from()) - Long.valueOf(rhs.getShow_from()));
                }
            });

            for (SecKillListEntity.ScheduleInfoEntity entity : currentSchedule) {
                ScheduleInfo info = new ScheduleInfo(entity.getVirtual_brand_id(), entity.getIndex_image(), entity.getColor(),
                        entity.getTime_title(), entity.getShow_from(), entity.getShow_to(), TimeCountStatus.ONSALE);
                // Only the first running session gets a TYPE_INDEX row; each session then adds a
                // TIMER row followed by its products as WIDE rows. Example: session A with 2
                // products and B with 1 gives INDEX(A), TIMER(A), P, P, TIMER(B), P.
                if (firstSchedule == null) {
                    firstSchedule = info;
                    VariableData indexData = new VariableData(TYPE_INDEX, firstSchedule);
                    secKillDataList.add(indexData);
                }
                secKillDataList.add(new VariableData(TYPE_TIMER, info));
                for (ProductListEntity product : entity.getList()) {
                    secKillDataList.add(new VariableData(TYPE_PRODUCT_WIDE, product));
                }
            }
        }

        // The upcoming section goes after any running rows and opens with a TITLE row.
        if (willSchedule.size() != 0) {
            secKillDataList.add(new VariableData(TYPE_TITLE, "即将开始"));
            Collections.sort(willSchedule, new Comparator<SecKillListEntity.ScheduleInfoEntity>() {
                @Override
                public int compare(SecKillListEntity.ScheduleInfoEntity lhs, SecKillListEntity.ScheduleInfoEntity rhs) {
                    return (int) (NumberUtils.getLong(lhs.getShow_from()) - NumberUtils.getLong(rhs.getShow_from()));
                }
            });
            for (SecKillListEntity.ScheduleInfoEntity entity : willSchedule) {
                ScheduleInfo info = new ScheduleInfo(entity.getVirtual_brand_id(), entity.getIndex_image(), entity.getColor(),
                        entity.getTime_title(), entity.getShow_from(), entity.getShow_to(), TimeCountStatus.WILLSALE);
                secKillDataList.add(new VariableData(TYPE_TIMER, info));
                for (ProductListEntity product : entity.getList()) {
                    secKillDataList.add(new VariableData(TYPE_PRODUCT_WIDE, product));
                }
                // With no running session, the first upcoming session becomes firstSchedule. Its
                // INDEX row is prepended through a new list, so it sits before the upcoming TITLE
                // row added earlier.
                if (firstSchedule == null) {
                    firstSchedule = info;
                    List<VariableData> temp = new ArrayList<>();
                    temp.add(new VariableData(TYPE_INDEX, firstSchedule));
                    temp.addAll(secKillDataList);
                    secKillDataList = temp;
                }
            }
        }
        rObjects[1] = firstSchedule;

        // Ended sessions collapse to a title, one SALEOVER timer and one placeholder row. Their
        // products go into rObjects[3] rather than the row list.
        if (endSchedule.size() != 0) {
            secKillDataList.add(new VariableData(TYPE_TITLE, "已结束"));
            secKillDataList.add(new VariableData(TYPE_TIMER, new ScheduleInfo(TimeCountStatus.SALEOVER)));
            secKillDataList.add(new VariableData(TYPE_END_RECYCLER_VIEW, null));
            List<ProductListEntity> endDatas = new ArrayList<>();
            for (SecKillListEntity.ScheduleInfoEntity entity : endSchedule) {
                endDatas.addAll(entity.getList());
            }
            rObjects[3] = endDatas;
        }
        rObjects[2] = secKillDataList;
        return rObjects;
    }

    /**
     * Does no fetching itself; it only asks the callback's onLoad to start a new load.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mSecKillLoaderCallBack.onLoad();
        }
    };

    private void startRefreshTimer() {
        // Removing first keeps at most one reload queued.
        mHandler.removeCallbacks(mRefreshRunnable);

        if (mCurrentSchedule != null) {
            // 在当前场次开始（即将开始时）或结束（抢购中时）自动刷新
            String refreshAt = getCurrentSchedule().getState() == TimeCountStatus.WILLSALE
                    ? getCurrentSchedule().getShow_from() : getCurrentSchedule().getShow_to();
            // Milliseconds until the lead session starts (if upcoming) or ends (if running).
            // Example: show_to 600 and clock 500000 ms give 600*1000 - 500000 = 100000 ms. A
            // negative delay makes the Handler run it at once.
            long delayMillis = NumberUtils.getLong(refreshAt) * 1000 - TimeStatusUtils.getCurrentRealTime();
            mHandler.postDelayed(mRefreshRunnable, delayMillis);
        }
    }


    /**
     * onLoad asks for fresh data; onLoadComplete receives the rows and the ended products, which
     * may be null; onLoadFailure signals that both sources were empty.
     */
    public interface SecKillLoaderCallBack {
        void onLoad();

        void onLoadComplete(List<VariableData> result, List<ProductListEntity> endProductList);

        void onLoadFailure();
    }
}
