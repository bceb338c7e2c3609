package com.prisavia.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseCartReceiver extends BroadcastReceiver {
    public static final String ACTION = "PurchaseCartReceiver";
    public IPurchaseCartTime iPurchaseCartTime;

    public PurchaseCartReceiver(IPurchaseCartTime iPurchaseCartTime) {
        this.iPurchaseCartTime = iPurchaseCartTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing "type" extra counts as true and is handled as a tick. Only an explicit false
        // means the timer ended.
        boolean type = intent.getBooleanExtra("type", true);
        if (type) {
            String time = intent.getStringExtra("time");
            // A tick without a "time" string is dropped rather than passed on as null.
            if (iPurchaseCartTime != null && time != null) {
                iPurchaseCartTime.timeTick(time);
            }
        } else {
            if (iPurchaseCartTime != null) {

                iPurchaseCartTime.timeOver();
            }

        }
    }

    public interface IPurchaseCartTime {
        public void timeTick(String time);

        public void timeOver();

    }
}
