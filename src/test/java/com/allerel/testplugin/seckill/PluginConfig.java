package com.allerel.testplugin.seckill;

/**
 * Test data: the config class of a seckill plug-in apk, under the id the seckill routes start.
 */
public class PluginConfig {
    public static final String PluginPkg = "com.allerel.testplugin.seckill";
    public static final String PluginName = "秒杀插件";
    public static final String PluginLauncher = "com.allerel.testplugin.seckill.SeckillActivity";
    public static final int Version = 1;
    public static final String VersionName = "1.0.0";
    public static final int Type = 101;
    public static final int ID = 40001;
}
