/*
 * Describes one available update: a version string, notes, the kind of update, and two addresses.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VersionUpdateInfo {
    //无更新提示，静默检测更新
    public static final int VERSION_TYPE_NONE_NOTIFY = 0;
    //非强制更新，忽略版本选择继续
    public static final int VERSION_TYPE_NONE_FORCE_UPDATE = 1;
    //强制更新，必须更新才能后续操作
    public static final int VERSION_TYPE_FORCE_UPDATE = 2;

    public String versionCode;
    public String updateInfo;
    /**
     * Compared against the VERSION_TYPE constants; an unset field reads 0, which equals
     * VERSION_TYPE_NONE_NOTIFY.
     */
    public int updateType;
    public String downloadAddress;
    public String officialAddress;

    public VersionUpdateInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
