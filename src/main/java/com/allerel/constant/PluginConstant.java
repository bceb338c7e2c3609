/*
 * Shared constants for the plugin loader: intent actions and extras, activity and provider types,
 * load-stage result codes, download priorities, CPU names and statistics event keys. It also keeps
 * the class loader used for plugins and persists per-library modification timestamps in a
 * multi-process SharedPreferences file.
 */
package com.allerel.constant;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginConstant {
    /**
     * Not final, so other code can swap in a different loader; it starts as the loader that loaded
     * this class.
     */
    public static ClassLoader sPluginClassloader = PluginConstant.class.getClassLoader();
    public static final boolean LOG = true;

    public static final String PROXY_ACTIVITY_VIEW_ACTION = "com.allerel.plug.proxy.activity.VIEW";
    public static final String PROXY_FRAGMENT_ACTIVITY_VIEW_ACTION = "com.allerel.plug.proxy.fragmentactivity.VIEW";

    public static final int ACTIVITY_TYPE_ACTIONBAR = 3;
    public static final int ACTIVITY_TYPE_NORMAL = 1;
    public static final int ACTIVITY_TYPE_FRAGMENT = 2;
    public static final int ACTIVITY_TYPE_UNKNOWN = -1;

    public static final String PREFERENCE_NAME = "allerel_load_configs";
    public static final String INTENT_PLUGIN_PACKAGE = "adb_plugin_package";
    public static final String INTENT_PLUGIN_CLASS = "adb_plugin_class";

    /**
     * FROM_INTERNAL and FROM_EXTERNAL are the values meant for the FROM extra key below.
     */
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;

    public static final String FROM = "extra.from";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    public static final String CPU_X86 = "x86";
    public static final String CPU_ARMEABI = "armeabi";
    public static final String CPU_MIPS = "mips";

    public static final String BRAND_SAMSUNG = "samsung";


    /**
     * ****************** 插件加载阶段界定 ******************
     **/
    public static final int SUCCESS = 1;             //操作成功
    /**
     * Every failure code is 100 or above, so any value other than SUCCESS (1) is an error.
     */
    public static final int UNKOWN_ERROR = 100;             //未知的错误
    public static final int PLUGIN_NO_FOUND = 101;             //插件未找到
    public static final int PARA_ERROR = 102;             //参数错误
    public static final int RESPONSER_NO_FOUND = 103;             //插件响应者或入口未定义（插件配置中pkg或launcher没有配置）
    public static final int FUNTIONID_NO_FOUND = 104;             //pid非法（没有在PluginID中定义）

    /**
     * ****************** 插件提供者类型 ******************
     **/
    public static final int TYPE_ACTIVITY = 100;       //act
    public static final int TYPE_FRAGMENT = 101;         //fgt
    public static final int TYPE_VIEW = 102;             //view
    public static final int TYPE_SERVICE = 103;         //service

    /**
     * ****************** 插件加载类型 ******************
     **/
    public static final int TYPE_LOAD_STRONG = 1;       //强制加载
    /**
     * TYPE_LOAD_STRONG and TYPE_LOAD_LAZY share the values 1 and 2 with ACTIVITY_TYPE_NORMAL and
     * ACTIVITY_TYPE_FRAGMENT, so the meaning depends on which field holds them.
     */
    public static final int TYPE_LOAD_LAZY = 2;         //懒加载

    /**
     * ****************** 操作指标⻚ ******************
     **/
    public static final String active_weipintuan_request_plugin = "active_weipintuan_request_plugin";//申请下载插件
    public static final String active_weipintuan_request_plugin_success = "active_weipintuan_request_plugin_success";//申请下载插件成功
    public static final String active_weipintuan_download_plugin = "active_weipintuan_download_plugin";//下载插件
    public static final String active_weipintuan_download_plugin_success = "active_weipintuan_download_plugin_success";//下载插件成功
    public static final String active_weipintuan_load_plugin = "active_weipintuan_load_plugin";//加载插件
    public static final String active_weipintuan_load_plugin_success = "active_weipintuan_load_plugin_success";//加载插件成功

    /**
     * ****************** 插件下载类型 ******************
     **/
    public static final int PLUGIN_DOWN_NORMAL = 0;       //普通下载
    /**
     * PLUGIN_DOWN_NORMAL and PLUGIN_DOWN_HIGH are 0 and 1, the same numbers as FROM_INTERNAL and
     * FROM_EXTERNAL.
     */
    public static final int PLUGIN_DOWN_HIGH = 1;         //高优先级下载

    /**
     * ****************** EventBus will be null ... ******************
     **/
    public static final int EVENTBUS_NULL = 120;

    public PluginConstant() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * ****************** save plugin so modify timestamp  ******************
     **/
    @TargetApi(11)
    public static void setSoLastModifiedTime(Context cxt, String soName,long lastModifiedTime)
    {
        // The file name written here as a literal is the same as PREFERENCE_NAME;
        // MODE_MULTI_PROCESS makes other processes reread the file instead of trusting a cached
        // copy.
        SharedPreferences SP = cxt.getSharedPreferences("allerel_load_configs", Context.MODE_MULTI_PROCESS);
        // apply() returns at once and writes to disk in the background, so a reader in another
        // process may briefly still see the old value.
        SP.edit().putLong(soName, lastModifiedTime).apply();
    }

    /**
     * ******************  get plugin so modify timestamp ******************
     **/
    @TargetApi(11)
    public static long getSoLastModifiedTime(Context cxt, String soName)
    {
        SharedPreferences SP =  cxt.getSharedPreferences("allerel_load_configs", Context.MODE_MULTI_PROCESS);
        // Returns 0 when no timestamp was ever stored for soName, so callers cannot tell "never
        // saved" from a stored zero.
        return SP.getLong(soName,0);
    }

}
