/*
 * A plug-in service that the host's proxy service drives through ADBServicePlugin. attach hands it
 * the plug-in package. onStartCommand copies that package's name into the static startedIn, where
 * the test reads it.
 */
package com.allerel.testplugin.seckill;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.allerel.plug.ADBServicePlugin;
import com.allerel.plug.AlleRelPackage;

/**
 * Test data: the seckill plug-in's service; it notes the package it runs in when started.
 */
public class SyncService implements ADBServicePlugin {

    /**
     * Static, so the test can read it without the instance; it keeps its last value for the rest
     * of the process.
     */
    public static String startedIn;

    private AlleRelPackage mPackage;

    @Override
    public void attach(Service sysContext, AlleRelPackage apkContext) {
        mPackage = apkContext;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // attach must have run first, or mPackage is still null here.
        startedIn = mPackage.packageName;
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the plug-in is only started.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }
}
