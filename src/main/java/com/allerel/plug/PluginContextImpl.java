/*
 * Wraps a host Context, with the android.R.style.Theme theme, so code gets the plugin's Resources,
 * assets and ClassLoader while other calls go to the base context. Resources and assets fall back
 * to the wrapper's own when no Resources were given.
 */
package com.allerel.plug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginContextImpl extends ContextThemeWrapper {

    private ClassLoader mClassLoader = null;

    private Resources mResources;

    private Context mContext;

    private String mApkPath;

    private PackageInfo mPackageInfo;

    private int mThemeResource;

    public PluginContextImpl(Context base, Resources res, ClassLoader loader) {
        super(base, android.R.style.Theme);
        mClassLoader = loader;
        mResources = res;
        mContext = base;
    }

    public PluginContextImpl(String apkPath, Context base, Resources res, ClassLoader loader) {
        super(base, android.R.style.Theme);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mClassLoader = loader;
        mResources = res;
        mContext = base;
        mApkPath = apkPath;
        // Asks for instrumentation entries; getPackageArchiveInfo returns null when the APK cannot
        // be parsed.
        mPackageInfo = base.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_INSTRUMENTATION);
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return mResources != null ? mResources.getAssets() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        // There is no fallback here, so a null loader passed in comes back as null.
        return mClassLoader;
    }
}
