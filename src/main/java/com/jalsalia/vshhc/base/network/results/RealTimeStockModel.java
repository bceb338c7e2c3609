/*
 * Live stock for one goodsId: total stock, locked count, daily purchase limits and price type,
 * with Size entries giving the per-size split. Nothing here computes or checks totals; all values
 * are taken as sent.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.ArrayList;

public class RealTimeStockModel implements Serializable {
    public String goodsId;
    /**
     * Per its comment, for multi-size type 1 this is the sum over sizes, so sizes with stock 3 and
     * 5 give 8; no code here adds them up.
     */
    public int stock;//实时库存 stock类型为单品0返回的stock,为多款1返回的所有的size的库存量的总和
    public int buyNumMax;//每人每天限购数量
    public int buyNumMin;//每人每天最低买的数量
    public int saled;//已锁定的数量
    public int type;//stockType(多款、单品)
    public int ptype;//价格类型 0 real  1 freeze 2 下架 3 推送  4 非特卖状态
    public ArrayList<Size> sizes;//尺码相关信息

    public RealTimeStockModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static class Size implements Serializable {
        public String sizeId;
        public String sn;
        public String name;
        public int stock;//单款的库存
        /**
         * As with stock, the sum of these over all sizes should equal the parent saled, but that
         * relation is not enforced here.
         */
        public int saled;//单款锁定的数量，所有的saled相加就为上次的saled
        public int ptype;//0 real  1 freeze 2 下架
        public int type;//stockType

        public Size() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
}
