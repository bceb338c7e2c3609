package com.allerel.plug;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * A loaded plug-in apk: its package name, the activity it starts with, and the class loader,
 * assets and resources that its classes run with.
 */
public class AlleRelPackage {

    public String packageName;
    public String defaultActivity;
    public DexClassLoader classLoader;
    public AssetManager assetManager;
    public Resources resources;
    public PackageInfo packageInfo;

    public AlleRelPackage(DexClassLoader loader, Resources resources, PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.classLoader = loader;
        this.assetManager = resources.getAssets();
        this.resources = resources;
        this.packageInfo = packageInfo;
        // The first activity the apk declares is the one it starts with.
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            defaultActivity = packageInfo.activities[0].name;
        }
    }
}
