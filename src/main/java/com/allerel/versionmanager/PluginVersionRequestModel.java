/*
 * Carries an app name and version code as public fields for a plugin version request.
 */
package com.allerel.versionmanager;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PluginVersionRequestModel {


    public PluginVersionRequestModel(String appName, int versionCode) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mAPPName = appName;
        mVersionCode = versionCode;
    }

    /**插件名称*/
    public String mAPPName;
    /**版本号*/
    public int mVersionCode;
}
