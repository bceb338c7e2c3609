package com.prisavia.jalsalia.activity;

import android.os.Handler;
import android.os.Message;

class SelectAddressActivity$MyHandler extends Handler {
    SelectAddressActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 定位
        case 11:
            // Message 11 restarts locating on the activity's helper and does nothing when no
            // helper exists.
            if (activity.locationHelper != null) {
                activity.locationHelper.start();
            }
            break;
        default:
            break;
        }
    }
}
