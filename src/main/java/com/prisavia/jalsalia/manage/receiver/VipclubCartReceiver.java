package com.prisavia.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VipclubCartReceiver extends BroadcastReceiver {
    public static final String ACTION = "VipclubCartReceiver";
    public IVipclubCartTime iVipclubCartTime;

    public VipclubCartReceiver(IVipclubCartTime iVipclubCartTime) {
        this.iVipclubCartTime = iVipclubCartTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra is read as true and handled as a tick. Only an explicit false
        // calls timeOver().
        boolean type = intent.getBooleanExtra("type", true);
        if (type) {
            String time = intent.getStringExtra("time");
            // A tick without a "time" string is skipped instead of passing null on.
            if (iVipclubCartTime != null && time != null) {
                iVipclubCartTime.timeTick(time);
            }
        } else {
            if (iVipclubCartTime != null) {
                iVipclubCartTime.timeOver();
            }

        }
    }

    public interface IVipclubCartTime {
        public void timeTick(String time);

        public void timeOver();

    }
}
