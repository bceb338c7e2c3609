package com.allerel.plug;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.allerel.constant.PluginConstant;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Loads plug-in apks and starts their activities and services inside the host's proxies
 * (ADBProxyActivity, ADBProxyService). The start methods return 0 on success, else one of the
 * error codes of PluginConstant.
 */
public class AlleRelManager {

    private static final String TAG = "AlleRelManager";

    public static final int START_RESULT_SUCCESS = 0;

    private static AlleRelManager sInstance;

    private final Context mContext;
    private final HashMap<String, AlleRelPackage> mPackagesHolder = new HashMap<String, AlleRelPackage>();

    private AlleRelManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlleRelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlleRelManager(context);
        }
        return sInstance;
    }

    /**
     * Loads the apk at dexPath (classes, assets, resources) and registers it with PluginManager.
     * Returns null when the file is no readable apk.
     */
    public AlleRelPackage loadApk(String dexPath) {
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(dexPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (packageInfo == null) {
            return null;
        }
        AlleRelPackage pluginPackage = mPackagesHolder.get(packageInfo.packageName);
        if (pluginPackage == null) {
            File dexOutputDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            DexClassLoader loader = new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), null,
                    mContext.getClassLoader());
            Resources resources = createResources(createAssetManager(dexPath));
            pluginPackage = new AlleRelPackage(loader, resources, packageInfo);
            mPackagesHolder.put(packageInfo.packageName, pluginPackage);
            PluginManager.getPluginManager().addDLPlugin(pluginPackage);
        }
        return pluginPackage;
    }

    private AssetManager createAssetManager(String dexPath) {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, dexPath);
            return assetManager;
        } catch (Exception e) {
            Log.e(TAG, "createAssetManager " + e);
            return mContext.getAssets();
        }
    }

    private Resources createResources(AssetManager assetManager) {
        Resources superRes = mContext.getResources();
        return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    public AlleRelPackage getPackage(String packageName) {
        return mPackagesHolder.get(packageName);
    }

    public int startPluginActivity(Context context, ADBIntent dlIntent) {
        return startPluginActivityForResult(context, dlIntent, -1);
    }

    /**
     * A requestCode below 0 (or a context that is no activity) starts without asking a result.
     */
    public int startPluginActivityForResult(Context context, ADBIntent dlIntent, int requestCode) {
        int result = prepareIntent(dlIntent, ADBProxyActivity.class, AlleRel.class);
        if (result != START_RESULT_SUCCESS) {
            return result;
        }
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(dlIntent);
        }
        return START_RESULT_SUCCESS;
    }

    public int startPluginService(Context context, ADBIntent dlIntent) {
        int result = prepareIntent(dlIntent, ADBProxyService.class, ADBServicePlugin.class);
        if (result == START_RESULT_SUCCESS) {
            context.startService(dlIntent);
        }
        return result;
    }

    public int stopPluginService(Context context, ADBIntent dlIntent) {
        int result = prepareIntent(dlIntent, ADBProxyService.class, ADBServicePlugin.class);
        if (result == START_RESULT_SUCCESS) {
            context.stopService(dlIntent);
        }
        return result;
    }

    public int bindPluginService(Context context, ADBIntent dlIntent, ServiceConnection conn, int flags) {
        int result = prepareIntent(dlIntent, ADBProxyService.class, ADBServicePlugin.class);
        if (result == START_RESULT_SUCCESS) {
            context.bindService(dlIntent, conn, flags);
        }
        return result;
    }

    public int unBindPluginService(Context context, ADBIntent dlIntent, ServiceConnection conn) {
        int result = prepareIntent(dlIntent, ADBProxyService.class, ADBServicePlugin.class);
        if (result == START_RESULT_SUCCESS) {
            context.unbindService(conn);
        }
        return result;
    }

    /**
     * Points the intent at the host's proxy and puts the plug-in's package and class in its
     * extras. The class must load from the plug-in and be of the type the proxy runs.
     */
    private int prepareIntent(ADBIntent dlIntent, Class<?> proxyClass, Class<?> pluginType) {
        String packageName = dlIntent.getPluginPackage();
        if (packageName == null) {
            return PluginConstant.PARA_ERROR;
        }
        AlleRelPackage pluginPackage = mPackagesHolder.get(packageName);
        if (pluginPackage == null) {
            return PluginConstant.PLUGIN_NO_FOUND;
        }
        String className = dlIntent.getPluginClass();
        if (className == null) {
            className = pluginPackage.defaultActivity;
        }
        if (className == null) {
            return PluginConstant.RESPONSER_NO_FOUND;
        }
        if (className.startsWith(".")) {
            className = packageName + className;
        }
        try {
            Class<?> clazz = pluginPackage.classLoader.loadClass(className);
            if (!pluginType.isAssignableFrom(clazz)) {
                return PluginConstant.RESPONSER_NO_FOUND;
            }
        } catch (ClassNotFoundException e) {
            return PluginConstant.RESPONSER_NO_FOUND;
        }
        dlIntent.putExtra(PluginConstant.EXTRA_PACKAGE, packageName);
        dlIntent.putExtra(PluginConstant.EXTRA_CLASS, className);
        dlIntent.setClass(mContext, proxyClass);
        return START_RESULT_SUCCESS;
    }

    /**
     * Creates the plug-in object that a proxy runs, from the package and class in the intent's
     * extras; null when either is unknown.
     */
    Object newPluginInstance(Intent intent) {
        if (intent == null) {
            return null;
        }
        AlleRelPackage pluginPackage = mPackagesHolder.get(intent.getStringExtra(PluginConstant.EXTRA_PACKAGE));
        String className = intent.getStringExtra(PluginConstant.EXTRA_CLASS);
        if (pluginPackage == null || className == null) {
            return null;
        }
        try {
            return pluginPackage.classLoader.loadClass(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "newPluginInstance " + e);
            return null;
        }
    }

    AlleRelPackage getPackage(Intent intent) {
        return intent == null ? null : mPackagesHolder.get(intent.getStringExtra(PluginConstant.EXTRA_PACKAGE));
    }
}
