/*
 * Turns a withdrawal's server status into four display steps for a progress view: apply, accept,
 * bank processing and success or failure. toDetail builds the default steps with shortened times
 * and maps orderStatus to how many steps were reached and the state of the last one. It then marks
 * the earlier steps as succeeded. The fourth step overrides setProgress so that a failure there
 * swaps its label to the failure text. Labels come from resources through BaseApplication's
 * context, which must exist before toDetail runs.
 */
package com.synerel.sdk.wallet.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class WalletWithdrawStatus {

    /**
     * 第一步时间
     */
    public String stepOneTime;

    /**
     * 第二步时间
     */
    public String stepTwoTime;

    /**
     * 第三步时间
     */
    public String stepThreeTime;

    /**
     * 第四步时间 （失败时间）
     */
    public String stepFourTime;

    /**
     * 订单状态，F1/F2 为失败，C8 为关闭
     */
    public String orderStatus;

    /**
     * 失败原因码
     */
    public String failCode;

    /**
     * 失败原因（待定）
     */
    public String failReason;

    public WalletWithdrawStatus() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public boolean isFail() {
        // This checks failCode, not orderStatus, so a status of F1 with an empty failCode reads as
        // not failed here.
        return !TextUtils.isEmpty(failCode);
    }

    public DetailStatus[] toDetail() {
        int totalStep = 0;
        int curentStep = 0;
        DetailStatus[] s = defDetailStatuses();
        // Each known status gives a step count and the state of the last reached step. For
        // example, "W4" gives two steps: step one becomes success and step two current. Matching
        // ignores case, and a null status matches nothing.
        if ("R8".equalsIgnoreCase(orderStatus)) {
            totalStep = 1;
            curentStep = DetailStatus.P_FAIL;
        } else if ("W3".equalsIgnoreCase(orderStatus)) {
            totalStep = 1;
            curentStep = DetailStatus.P_CURRENT;
        } else if ("R9".equalsIgnoreCase(orderStatus)) {
            totalStep = 2;
            curentStep = DetailStatus.P_FAIL;
        } else if ("W4".equalsIgnoreCase(orderStatus)) {
            totalStep = 2;
            curentStep = DetailStatus.P_CURRENT;
        } else if ("S1".equalsIgnoreCase(orderStatus)) {
            totalStep = 3;
            curentStep = DetailStatus.P_CURRENT;
        } else if ("S2".equalsIgnoreCase(orderStatus)) {
            totalStep = 4;
            curentStep = DetailStatus.P_CURRENT;
        } else if ("F1".equalsIgnoreCase(orderStatus)) {
            totalStep = 4;
            curentStep = DetailStatus.P_FAIL;
        } else if ("F2".equalsIgnoreCase(orderStatus)) {
            totalStep = 4;
            curentStep = DetailStatus.P_FAIL;
        } else if ("C8".equalsIgnoreCase(orderStatus)) {

        }

        // Every step before the last reached one is marked success; with "F1", totalStep is 4, so
        // indices 0 to 2 succeed.
        for (int i = 0; i < totalStep - 1; i++) {
            s[i].setSuccess();
        }
        // Math.max keeps the index at 0 when totalStep is 0, so "C8" only sets the first step to
        // P_UNDO, which it already had. With "F1", index 3 gets P_FAIL and its override switches
        // the label to the failure text.
        s[Math.max(0, totalStep - 1)].setProgress(curentStep);
        return s;
    }

    // 默认信息
    private DetailStatus[] defDetailStatuses() {
        // Builds a fresh array on each call, so edits to a returned array do not carry over. The
        // order apply, accept, bank, success matters because toDetail addresses the steps by
        // index.
        return new DetailStatus[]{
                new DetailStatus(R.string.wallet_withdraw_flow_apply, dealTime(stepOneTime)),
                new DetailStatus(R.string.wallet_withdraw_flow_accept, dealTime(stepTwoTime)),
                new DetailStatus(R.string.wallet_withdraw_flow_bank, dealTime(stepThreeTime)),
                new DetailStatus(R.string.wallet_withdraw_flow_success, dealTime(stepFourTime)) {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    // 最后一步失败时改为显示失败标题
                    @Override
                    public void setProgress(int progress) {
                        // super runs first so that isFail sees the new progress. Inside this
                        // subclass, isFail resolves to DetailStatus.isFail, not to
                        // WalletWithdrawStatus.isFail.
                        super.setProgress(progress);
                        if (isFail()) {
                            label = BaseApplication.getAppContext().getString(R.string.wallet_withdraw_flow_fail);
                        }
                    }
                }};
    }

    // 尝试处理一下时间 "stepTime": "2016-07-27 17:55:02",
    private String dealTime(String time) {
        // A null or empty time becomes "", so every step gets a non-null stepTime.
        if (TextUtils.isEmpty(time)) {
            time = "";
        } else {
            try {
                // Keeps the text after the first '-' up to the last ':', so a value shaped
                // yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm. With no ':', or a '-' after the last
                // ':', substring throws; the exception is caught and the full text is kept.
                time = time.substring(time.indexOf('-') + 1, time.lastIndexOf(':'));
            } catch (Exception e) {
                // 格式不符时保留原始时间
            }
        }
        return time;
    }

    /**
     * One row of the progress display: a label from a string resource, a time text and a progress
     * code from P_UNDO to P_CURRENT.
     */
    public static class DetailStatus {

        public static final int P_UNDO = 0;
        public static final int P_SUCCESS = 1;
        public static final int P_FAIL = 2;
        public static final int P_CURRENT = 3;

        public String label; // 标题
        public String stepTime; // 时间
        public int progress = P_UNDO; // 进度

        public DetailStatus() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        /**
         * The second argument, bankCard, is stored in stepTime.
         */
        public DetailStatus(int labelId, String bankCard) {
            label = BaseApplication.getAppContext().getString(labelId);
            stepTime = bankCard;
        }

        /**
         * Both setters are package-private, so only code in this package changes progress;
         * toDetail is the caller shown here.
         */
        void setProgress(int progress) {
            this.progress = progress;
        }

        void setSuccess() {
            this.progress = P_SUCCESS;
        }

        /**
         * Both checks compare the code exactly; a step in P_UNDO or P_SUCCESS is neither failed
         * nor current.
         */
        public boolean isFail() {
            return progress == P_FAIL;
        }

        public boolean isCurrent() {
            return progress == P_CURRENT;
        }
    }
}
