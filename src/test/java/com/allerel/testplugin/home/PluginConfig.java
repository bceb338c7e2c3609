package com.allerel.testplugin.home;

/**
 * Test data: the config class of a home plug-in apk, read by PluginManager.addDLPlugin. Its id is
 * the one the host knows its home content by.
 */
public class PluginConfig {
    public static final String PluginPkg = "com.allerel.testplugin.home";
    public static final String PluginName = "首页插件";
    public static final String PluginLauncher = "com.allerel.testplugin.home.HomeFragment";
    public static final int Version = 1;
    public static final String VersionName = "1.0.0";
    public static final int Type = 101;
    public static final int ID = 0x00004e24;
}
