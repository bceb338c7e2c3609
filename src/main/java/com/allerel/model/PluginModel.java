/*
 * Carries one plugin's data: ID, name, version number and version name, package, launcher class,
 * loaded AlleRelPackage, and a validity window from start to end time. The constructor stores each
 * argument as given, with no checks on nulls or the order of the times.
 */
package com.allerel.model;

import com.allerel.plug.AlleRelPackage;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginModel {
    public int mPluginID;//插件ID
    public String mPluginName;//插件名称
    public int mPluginVersion;//插件版本号
    public String mPluginVersionName;//插件版本名称
    public String mPluginPkg;//插件包名
    public String mPluginLauncher;//插件入口类名
    public AlleRelPackage mAlleRelPackage;//插件包实体
    public long mStartTime;//插件有效期--开始时间
    public long mEndTime;//插件有效期--结束时间

    public PluginModel(int pluginID, String pluginName, int pluginVersion, String pluginVersionName, String pluginPkg,
                       String pluginLauncher, AlleRelPackage adbPackage, long startTime, long endTime) {
        // This only prints the HackLoger class when PREVENT_VERIFY is true; the fields are
        // assigned either way.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.mPluginID = pluginID;
        this.mPluginName = pluginName;
        this.mPluginVersion = pluginVersion;
        this.mPluginVersionName = pluginVersionName;
        this.mPluginPkg = pluginPkg;
        this.mPluginLauncher = pluginLauncher;
        this.mAlleRelPackage = adbPackage;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }
}
