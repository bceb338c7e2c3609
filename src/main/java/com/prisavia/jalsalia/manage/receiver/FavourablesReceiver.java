package com.prisavia.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.util.Utils;

public class FavourablesReceiver extends BroadcastReceiver {
    public RoobackResult roobackResult;
    public static String ACTION = "com.ralvevo.jalsalia.manage.receiver.FavourablesReceiver";

    /**
     * roobackResult must not be null, because onReceive calls it without checking.
     */
    public FavourablesReceiver(RoobackResult roobackResult) {
        this.roobackResult = roobackResult;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one extra is forwarded. "favourable" wins over "GiftsListResult", and nothing is
        // delivered when both are absent.
        if (!Utils.isNull(intent)) {
            if (!Utils.isNull(intent.getSerializableExtra("favourable"))) {
                roobackResult.roobackResult(intent.getSerializableExtra("favourable"));
            } else if (!Utils.isNull(intent.getSerializableExtra("GiftsListResult"))) {
                roobackResult.roobackResult(intent.getSerializableExtra("GiftsListResult"));
            }
        }

    }

    public interface RoobackResult {
        public void roobackResult(Object result);
    }

}
