// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app), which no registry serves. Nothing is
// paid here: every order comes back unpaid, as the result string of a payment that failed (Alipay's
// status 4000; no one here cancels, which would be 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_UNPAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks as the real flow does, and answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_UNPAID + "};memo={订单支付失败};result={}";
    }
}
