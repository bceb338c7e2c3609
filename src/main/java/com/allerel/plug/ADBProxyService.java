package com.allerel.plug;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The host service that a plug-in service runs in: the first intent names the plug-in service;
 * this service creates it, attaches itself and hands on each callback.
 */
public class ADBProxyService extends Service implements ADBServiceAttachable {

    private ADBServicePlugin mPluginService;

    @Override
    public void attach(ADBServicePlugin adbServicePlugin, AlleRelManager alleRelManager) {
        mPluginService = adbServicePlugin;
    }

    /**
     * Creates the plug-in service on the first intent that names one.
     */
    private void init(Intent intent) {
        if (mPluginService != null) {
            return;
        }
        AlleRelManager manager = AlleRelManager.getInstance(this);
        Object plugin = manager.newPluginInstance(intent);
        if (plugin instanceof ADBServicePlugin) {
            attach((ADBServicePlugin) plugin, manager);
            mPluginService.attach(this, manager.getPackage(intent));
            mPluginService.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        init(intent);
        if (mPluginService == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return mPluginService.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        init(intent);
        return mPluginService != null ? mPluginService.onBind(intent) : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mPluginService != null ? mPluginService.onUnbind(intent) : super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (mPluginService != null) {
            mPluginService.onRebind(intent);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (mPluginService != null) {
            mPluginService.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void onLowMemory() {
        if (mPluginService != null) {
            mPluginService.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (mPluginService != null) {
            mPluginService.onTrimMemory(level);
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPluginService != null) {
            mPluginService.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (mPluginService != null) {
            mPluginService.onDestroy();
        }
        super.onDestroy();
    }
}
