/*
 * Holds an APK's address and its size in a serializable object with plain getters and setters; the
 * size starts at 0 until it is set.
 */
package com.ralvevo.jalsalia.util.app;

import java.io.Serializable;

public class ApkBean implements Serializable {
    private static final long serialVersionUID = -123L;

    public String apkAddress;
    public int    apkSize = 0;

    public String getApkAddress() {
        return apkAddress;
    }

    public void setApkAddress(String apkAddress) {
        this.apkAddress = apkAddress;
    }

    public int getApkSize() {
        return apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }
}
