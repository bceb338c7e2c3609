/*
 * Holds the metadata of one plugin version and derives names and stored values from it. The
 * constructor lowercases the MD5 and parses the dash-separated dependency list. genFileName and
 * genApkFileName build file names from the fields, and genRelyPluginBundle turns the dependency
 * list back into dash form. isEquals compares two versions, and updateTbData writes the fields
 * into a TbPlugins row.
 */
package com.allerel.versionmanager;

import com.allerel.dao.TbPlugins;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class PluginVersionInfo {

    public int mID;
    public int mLoadType;
    public int mMinHostVersion;
    public String MD5;
    public String mDownloadURL;
    public int mVersionCode;

    public int downPriority;
    public String mFilePath;

    /** 加载时间 */
    public long mStartTime;
    public long mEndTime;

    public ArrayList<Integer> mRelyPluginIDList; //依赖的插件ID列表

    public PluginVersionInfo(int ID, int versionCode, int loadType, int minHostVersion, String MD5, String downloadURL,
                             long startTime, long endTime, String relyPluginBundle) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mID = ID;
        mVersionCode = versionCode;
        mLoadType = loadType;
        mMinHostVersion = minHostVersion;
        // MD5 must not be null here; storing it lowercase keeps the generated file names
        // consistent.
        this.MD5 = MD5.toLowerCase();
        mDownloadURL = downloadURL;
        mStartTime = startTime;
        mEndTime = endTime;
        mRelyPluginIDList = new ArrayList<Integer>();

        if (relyPluginBundle != null) {
            // E.g. "3-7--x" yields [3, 7]: the empty piece is skipped and the non-numeric one is
            // silently dropped.
            String[] relyIDs = relyPluginBundle.split("-");
            for (String relyId : relyIDs) {
                if (relyId.length() > 0) {
                    try {
                        mRelyPluginIDList.add(Integer.parseInt(relyId));
                    }catch(Exception e) {

                    }
                }
            }
        }
    }

    /**generate file name*/
    public String genFileName() {
        // E.g. ID 5, load type 1, version 3, min host 10 and MD5 "ab12" give "5_1_3_10_ab12.zip".
        return mID + "_" + mLoadType + "_" + mVersionCode + "_" + mMinHostVersion + "_" + MD5 + ".zip";
    }

    /**generate apk file name*/
    public String genApkFileName() {
        return mID + "_" + mLoadType + "_" + mVersionCode + "_" + mMinHostVersion + "_" + MD5 + ".apk";
    }

    /** generate relyPlugin Bundel*/
    public String genRelyPluginBundle() {
        String relyPluginBundle = "";

        if (mRelyPluginIDList != null) {
            for (Integer id : mRelyPluginIDList) {
                relyPluginBundle += id + "-";
            }

            // Removes the trailing dash: [3, 7] builds "3-7-" and returns "3-7", and an empty list
            // returns "".
            relyPluginBundle = relyPluginBundle.length() > 1 ? relyPluginBundle.substring(0, relyPluginBundle.length()-1)
                    : relyPluginBundle;
        }

        return relyPluginBundle;
    }

    public boolean isEquals(PluginVersionInfo pluginInfo) {
        // ID, MD5 and download URL are not part of the comparison.
        return (mLoadType == pluginInfo.mLoadType
                && mVersionCode == pluginInfo.mVersionCode
                && mMinHostVersion == pluginInfo.mMinHostVersion
                && mStartTime == pluginInfo.mStartTime
                && mEndTime == pluginInfo.mEndTime
                && isArrayEquals(mRelyPluginIDList, pluginInfo.mRelyPluginIDList));
    }

    private boolean isArrayEquals(ArrayList<Integer> array1, ArrayList<Integer> array2) {
        if (array1 == null && array2 == null) {
            return true;
        }
        // Order is ignored, and with repeated IDs lists with different counts can compare equal,
        // e.g. [1,1,2] and [1,2,2].
        if (array1.size() != array2.size()) {
            return false;
        }
        else {
            return array1.containsAll(array2);
        }
    }

    /** udpate tbPlugin with current PluginVersionInfo*/
    public void updateTbData(TbPlugins tbPlugin) {
        tbPlugin.setLoadType(mLoadType);
        tbPlugin.setVersionCode(mVersionCode);
        tbPlugin.setMinHostVersion(mMinHostVersion);
        tbPlugin.setStartTime(mStartTime);
        tbPlugin.setEndTime(mEndTime);
        // Stores the dependencies in the same dash form the constructor parses; the row's ID and
        // MD5 are left unchanged.
        tbPlugin.setPBundle(genRelyPluginBundle());
    }
}
