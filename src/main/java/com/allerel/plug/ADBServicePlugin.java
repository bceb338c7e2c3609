package com.allerel.plug;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * Mirrors the android.app.Service callbacks with the same signatures, so a host Service can pass
 * each one on. attach takes the real Service as sysContext and the AlleRelPackage as apkContext.
 * onStartCommand and onUnbind return the values the Service contract expects.
 */
public interface ADBServicePlugin {

    /** Called when the service is created. */
    void onCreate();

    /** Called when the service is destroyed. */
    void onDestroy();

    /** Called when the service is started. */
    void onStart(Intent intent, int startId);

    /** Called when the service is started. */
    int onStartCommand(Intent intent, int flags, int startId);

    /** Called when the system is running low on memory. */
    void onLowMemory();

    /** Called when the system determines that it is an appropriate time to trim memory held by the application. */
    void onTrimMemory(int level);

    /** Called when the configuration has changed. */
    void onConfigurationChanged(Configuration newConfig);

    /** Called when a client binds to the service. */
    IBinder onBind(Intent intent);

    /** Called when all clients have unbound from the service. */
    boolean onUnbind(Intent intent);

    /** Called when a client binds again after it was unbound. */
    void onRebind(Intent intent);

    /** Called when a task of the service is removed. */
    void onTaskRemoved(Intent rootIntent);

    /** Attaches the host service and the plugin package. */
    void attach(Service sysContext, AlleRelPackage apkContext);
}
