/*
 * Decides whether an apk file may be loaded by comparing its signing certificates with the host
 * app's. verifyApk reads the archive's signatures and the host package's signatures through
 * PackageManager. It turns each set into a sorted array of char strings and accepts only when the
 * two arrays are equal. A missing context, file, package info or signature set, or an unknown host
 * package, returns false.
 */
package com.allerel.plug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.util.Arrays;

/**
 * A plug-in apk is loaded only when it is signed with the host's own signatures.
 */
public class SecurityChecker {

    private final Context mContext;

    public SecurityChecker(Context context) {
        mContext = context;
    }

    public boolean verifyApk(File apk) {
        if (mContext == null || apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (apkInfo == null || apkInfo.signatures == null) {
            return false;
        }
        try {
            PackageInfo hostInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return hostInfo.signatures != null && Arrays.equals(sorted(hostInfo.signatures), sorted(apkInfo.signatures));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String[] sorted(Signature[] signatures) {
        String[] chars = new String[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            chars[i] = signatures[i].toCharsString();
        }
        // Sorting ignores the order in which each PackageInfo lists its signatures. The two sets
        // must still have the same length and the same string at each index.
        Arrays.sort(chars);
        return chars;
    }
}
