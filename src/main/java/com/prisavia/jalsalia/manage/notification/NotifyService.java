/*
 * A service that cannot be bound, because onBind returns null, with a nested BroadcastReceiver
 * subclass that can be registered on its own.
 */
package com.prisavia.jalsalia.manage.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class NotifyService extends Service {
    public NotifyService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public static class NotifyNetReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
      }
    }
}
