/*
 * Decides whether a patch rule string targets the current device. The constructor parses strings
 * such as patch_osVersion:23_model:X into key/value pairs. filter() then compares each pair with
 * the device value chosen by getFiledValue and passes only if every pair matches. It returns false
 * for any string without the patch_ prefix.
 */
package com.synerel.sdk.patcher.model.entity;

import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Filter {

    private Map<String, String> mFilters;
    private boolean mIsPatch;
    private String mChannel;

    private static final String PATCH_LABEL = "patch_";
    private static final String OS = "osVersion";
    private static final String MODEL = "model";
    private static final String ROM = "rom";
    private static final String MARSCID = "marsCid";
    private static final String CHANNEL = "channel";
    private static final String VERSION_CODE = "versionCode";

    public Filter(final String filter, String channel) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mChannel = channel;
        // Surrounding spaces are ignored. Null or empty input makes this a non-patch filter and
        // leaves mFilters null.
        mIsPatch = !TextUtils.isEmpty(filter) && filter.trim().startsWith(PATCH_LABEL);
        if(mIsPatch){
            String[] result = filter.trim().split("_");
            if(result != null){
                mFilters = new HashMap<String, String>();
                // Segments without exactly one ':' are dropped, including the leading "patch"
                // segment, so a value cannot contain '_' or ':'. A repeated key keeps its last
                // value.
                for (String s : result) {
                    String[] valuePair = s.split(":");
                    if(valuePair != null && valuePair.length == 2){
                        mFilters.put(valuePair[0], valuePair[1]);
                    }
                }
            }
        }

    }

    public boolean filter(){

        if(mIsPatch && mFilters != null){
            //根据过来配置过来当前设备
            Iterator<Map.Entry<String, String>> it = mFilters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if(!filter(getFiledValue(entry.getKey()), entry.getValue())){
                    return false;
                }
            }
        }

        return mIsPatch;
    }

    private boolean filter(String srcValue, String targetValue){
        // An empty side counts as a match, so unknown keys (whose device value is null) and blank
        // device values pass. Otherwise the strings must be equal; for example osVersion:23 fails
        // on a device with SDK_INT 21.
        return TextUtils.isEmpty(srcValue) || TextUtils.isEmpty(targetValue) || TextUtils.equals(srcValue, targetValue);

    }

    private String getFiledValue(String tag){
        if(!TextUtils.isEmpty(tag)){
            if(tag.equals(OS)){
                // SDK_INT is given as a decimal string, so a rule must name the API level, such as
                // 23, not the release name.
                return ""+ Build.VERSION.SDK_INT;
            }else if(tag.equals(MODEL)){
                return Build.MODEL;
            }else if(tag.equals(ROM)){
                return Build.DISPLAY;
            }else if(tag.equals(MARSCID)){
                return BaseConfig.MARSCID;
            }else if(tag.equals(CHANNEL)){
                return mChannel;
            }else if(tag.equals(VERSION_CODE)){
                return ""+ AndroidUtils.getAppVersionCode();
            }
        }

        return null;
    }

}
