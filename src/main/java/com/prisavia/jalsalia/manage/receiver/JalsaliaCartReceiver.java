package com.prisavia.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.manage.db.CacheManager;
import com.jalsalia.sdk.util.SdkConfig;

public class JalsaliaCartReceiver extends BroadcastReceiver {
    /**
     * This is the same action string PurchaseCartReceiver uses.
     */
    public static final String ACTION = "PurchaseCartReceiver";
    public IJalsaliaCartTime iJalsaliaCartTime;

    public JalsaliaCartReceiver(IJalsaliaCartTime iJalsaliaCartTime) {
        this.iJalsaliaCartTime = iJalsaliaCartTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean type = intent.getBooleanExtra("type", true);
        if (type) {
            String time = intent.getStringExtra("time");
            if (iJalsaliaCartTime != null && time != null) {
                iJalsaliaCartTime.timeTick(time);
                try {
                	// time is taken as milliseconds and stored as whole seconds, e.g. "125000"
                	// becomes "125". A non-numeric value leaves cart_time unchanged.
                	CacheManager.getInstance().cart_time = ""+  Long.parseLong(time)/1000;
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        } else {
            if (iJalsaliaCartTime != null) {
            	// These settings are reset only when a listener is set.
            	SdkConfig.self().setUsedCache(false);
            	SdkConfig.self().setAutoUseGift(true);
                iJalsaliaCartTime.timeOver();
                CacheManager.getInstance().cart_time = null;
            }

        }
    }

    public interface IJalsaliaCartTime {
        public void timeTick(String time);

        public void timeOver();

    }
}
