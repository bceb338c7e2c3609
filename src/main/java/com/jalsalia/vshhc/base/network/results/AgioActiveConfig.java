/*
 * Describes a flash-sale round: a refresh switch and interval, the goods lifetime per round, the
 * server clock, and a list of ActTimeline time segments. ActTimeline also implements Comparator,
 * so the segment list can be put in order of start time using any instance.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.Comparator;

public class AgioActiveConfig {

    public boolean actRefreshSwitch;//抢购当前时区刷新开关

    public int actRefreshTime;//当前抢购时区刷新时间

    public int actGoodsLifeTime;//每一轮商品的有效期


    /**
     * Kept as a long because millisecond clock values are far above the int limit of 2147483647.
     */
    public long serverTimeMillis; //服务器当前的时间

    public ArrayList<ActTimeline> actTimeline; //截点信息

    public String currentAdImage; //当前的广告图片

    public String actTip;//抢购时间提前提醒

    public AgioActiveConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Any instance can serve as the comparator, because compare reads only its two arguments and
     * never this.
     */
    public static class ActTimeline implements Comparator<ActTimeline> {

        public long segmentBeginTime; //时间片段开始时间
        public long segmentEndTime; //时间片段结束时间
        public long segmentFreezeBegin; //时间片段的冻结开始时间
        public float segmentAgio; //时间片段的折扣
        public String segmentAgioName; //片段折扣名称

        public ActTimeline() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        /**
         * Orders by segmentBeginTime alone; begin times 1000 and 4000 give a negative result, so
         * lhs sorts first.
         */
        @Override
        public int compare(ActTimeline lhs, ActTimeline rhs) {
            // Compares explicitly instead of returning the difference, which as a long cast to int
            // could wrap and flip the sign. Equal begin times give 0 whatever the end times.
            return lhs.segmentBeginTime < rhs.segmentBeginTime ? -1
                    : (lhs.segmentBeginTime == rhs.segmentBeginTime ? 0 : 1);
        }
    }

}
