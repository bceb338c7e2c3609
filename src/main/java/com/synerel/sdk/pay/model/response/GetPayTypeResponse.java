/*
 * Models the pay type reply: an announcement text plus a list of Payment entries, each of which
 * can tell whether cash on delivery is paid by card or in cash.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * 获取支付方式返回数据VO
 */
public class GetPayTypeResponse extends BaseResult<GetPayTypeResponse.Result> {


    public static class Result {
        /**
         * 支付方式公告
         */
        public String payAd;

        /**
         * 支付方式列表
         */
        public ArrayList<Payment> payTypes;
    }


    public static class Payment {
        /**
         * 支付方式ID (在线支付 1, 银联支付 2,支付宝 4,在线支付预授权 6,储蓄卡 7,游戏点卡 107,现金支付 COD,POS刷卡 COD ,找人代付 3
         * 分期支付 10)
         */
        public String payId;
        /**
         * 支付名称
         */
        public String payName;
        /**
         * 跳转类型
         */
        public String payType;
        /**
         * 版本号
         */
        public String version;
        /**
         * 是否刷卡支付0：否 1：是 2：银联POS,在支付方式为货到付款情况下出现
         */
        public String isPos;

        /**
         * True only when isPos is "1" or, ignoring case, "true"; null, "0" or "2" all give false.
         */
        public boolean isCODPos() {
            boolean ret = false;
            if ("1".equals(isPos) || "true".equalsIgnoreCase(isPos)) {
                ret = true;
            }
            return ret;
        }

        /**
         * True only for "0" or any casing of "false". With isPos "2" both this and isCODPos return
         * false, so neither check covers that value.
         */
        public boolean isCODCash() {
            boolean ret = false;
            if ("0".equals(isPos) || "false".equalsIgnoreCase(isPos)) {
                ret = true;
            }
            return ret;
        }

    }

}
