// Stand-in for the old Alipay SDK's pay task (com.alipay.android.app.pay), which no registry serves.
// Nothing is paid here: every order ends unpaid, reported to the listener as a cancel (status 6001)
// on the main thread.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

public class PayTask {
    public static final String STATUS_UNPAID = "6001";

    public interface OnPayListener {
        void onPaySuccess(Context context, String resultStatus, String memo, String result);

        void onPayFailed(Context context, String resultStatus, String memo, String result);
    }

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(final String orderInfo) {
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayFailed(activity, STATUS_UNPAID, "未支付", "");
            }
        });
    }
}
