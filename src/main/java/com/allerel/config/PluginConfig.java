/*
 * Fixed description of one plugin: its entry class, display name, launcher fragment, version,
 * type, ID and a start and end time given as text. Type 101 equals PluginConstant.TYPE_FRAGMENT
 * and ID 20002 equals PluginID.MainPageID.PLUGIN_MAIN_AD, so these values must stay in step with
 * those tables.
 */
package com.allerel.config;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginConfig {
    public static final String PluginPkg = "com.velrara.lefeng.MainADPlugin"; // 如:"com.velrara.lefeng.SecKill";
    public static final String PluginName = "首页插件"; // 插件名字
    public static final String PluginLauncher = "com.velrara.lefeng.ui.MainADFragment"; // 如:"com.velrara.lefeng.ui.SecKillADFragment";
    public static final int Version = 1; // 如:1
    public static final String VersionName = "1.0.0";
    public static final int Type = 101; // 如:101
    public static final int ID = 20002;
    /**
     * Both times are plain strings in "year-month-day hour:minute:second" form; any parsing
     * happens outside this class.
     */
    public static final String EndTime = "2016-5-10 23:45:01"; // 如:"2015-12-31 23:59:59"
    public static final String StatTime = "2016-5-1 00:05:30"; // 如:"2015-01-01 00:00:00"

    public PluginConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
