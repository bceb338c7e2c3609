/*
 * Parses a gray-release rule string of underscore-separated key:value pairs and decides whether
 * the current device matches it, then turns the same pairs into a PluginVersionInfo. The
 * constructor fills mFilters only when the string starts with "plugin_". filter checks the
 * device-related keys against Build fields, the base config and the channel. getPID and
 * genPluginVersionInfo read the plugin metadata keys from the same map.
 */
package com.allerel.versionmanager;

import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 灰度规则过滤器 */
public class PluginFilter {
    private static final String MARSCID = "marsCid";	//marsCid号
    private static final String CHANNEL = "channel";	//渠道号
    private static final String OS = "osVersion";		//安卓版本，Build.VERSION.SDK_INT
    private static final String MODEL = "model";		//手机型号，Build中的MODEL
    private static final String ROM = "rom";			//手机rom版本，Build中的DISPLAY

    private static final String ID = "ID";
    private static final String VERSION_CODE = "versionCode";
    private static final String LOAD_TYPE = "loadType";
    private static final String MIN_HOST_VER = "minHostVersion";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String RELY_SET = "relySet";

    private static final String PATCH_LABEL = "plugin_";

    /** 补丁标签 */
    private boolean mIsPatch;
    /** 渠道号 */
    private String mChannel;
    /** 插件MD5 */
    private String mMD5;
    /** 插件下载地址 */
    private String mDownURL;
    /** 补丁中的Key-Value */
    private Map<String, String> mFilters;


    public PluginFilter(String pathType, String channel, String md5, String downURL) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mChannel = channel;
        mMD5 = md5;
        mDownURL = downURL;

        // Leading and trailing spaces are ignored before the prefix check; a null or empty string
        // makes the object a non-patch.
        mIsPatch = !TextUtils.isEmpty(pathType) && pathType.trim().startsWith(PATCH_LABEL);
        if(mIsPatch) {
            // E.g. "plugin_ID:5_versionCode:3_model:X1" splits into "plugin", "ID:5",
            // "versionCode:3" and "model:X1"; the first token has no colon and is dropped, giving
            // {ID=5, versionCode=3, model=X1}.
            String[] pathKVs = pathType.trim().split("_");
            if(pathKVs != null) {
                mFilters = new HashMap<String, String>();
                for(String kv : pathKVs) {
                    String[] strKv = kv.split(":");
                    // Tokens with no colon or more than one are ignored, so values cannot contain
                    // ':' or '_'; a repeated key keeps its last value.
                    if(strKv != null && strKv.length == 2) {
                        mFilters.put(strKv[0], strKv[1]);
                    }
                }

            }
        }
    }

    /**
     * 过滤判断.
     */
    public boolean filter() {
        // Keys that are not device labels, such as ID or versionCode, map to a null device value
        // and therefore always pass.
        if(mIsPatch && mFilters != null) {
            for(Map.Entry<String, String> entry : mFilters.entrySet()) {
                if(!filter(getFiledValue(entry.getKey()), entry.getValue())) {
                    return false;
                }
            }
        }

        // A string without the prefix never matches, whatever its contents.
        return mIsPatch;
    }

    /**
     * 核心过滤函数.
     */
    private boolean filter(String srcValue, String targetValue) {
        // A rule passes when either side is empty or both are exactly equal, case-sensitive; e.g.
        // model:X1 matches only when Build.MODEL is "X1".
        if(TextUtils.isEmpty(srcValue)
                || TextUtils.isEmpty(targetValue)
                || TextUtils.equals(srcValue, targetValue)) {
            return true;
        }

        return false;
    }


    /**
     * 返回标签对应的设备字段值.
     */
    private String getFiledValue(String label) {
        if(!TextUtils.isEmpty(label)) {
            if(label.equals(OS)) {
                // The SDK level is compared as text, so osVersion:21 matches API 21 only, not
                // higher levels.
                return android.os.Build.VERSION.SDK_INT + "";
            }
            else if(label.equals(MODEL)) {
                return Build.MODEL;
            }
            else if(label.equals(ROM)) {
                return Build.DISPLAY;
            }
            else if(label.equals(MARSCID)) {
                return BaseConfig.MARSCID;
            }
            else if(label.equals(CHANNEL)) {
                return mChannel;
            }
        }

        return null;
    }


    /**
     * 取插件ID.
     */
    public int getPID() {
        // Throws NumberFormatException when a patch has no numeric ID entry; non-patches return 0.
        return mFilters != null ? Integer.valueOf(mFilters.get(ID)) : 0;
    }

    /**
     * Gen PluginVersionInfo
     * */
    public PluginVersionInfo genPluginVersionInfo() {
        String relySet = "";
        if (mFilters.get(RELY_SET) != null) {
            relySet = mFilters.get(RELY_SET).toString();
        }
        // mFilters must be non-null, so this needs a patch object with numeric ID, versionCode,
        // loadType, minHostVersion, startTime and endTime entries.
        return new PluginVersionInfo(Integer.valueOf(mFilters.get(ID)),
                Integer.valueOf(mFilters.get(VERSION_CODE)),
                Integer.valueOf(mFilters.get(LOAD_TYPE)),
                Integer.valueOf(mFilters.get(MIN_HOST_VER)),
                mMD5,
                mDownURL,
                Long.valueOf(mFilters.get(START_TIME)) * 1000,
                Long.valueOf(mFilters.get(END_TIME)) * 1000,
                relySet);
    }

}
