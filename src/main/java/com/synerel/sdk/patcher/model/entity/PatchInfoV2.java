/*
 * Describes one patch offered by the server: its download URL, MD5 checksum and version, plus the
 * local file that verification produces. Identity rests only on the MD5. equals and hashCode both
 * use pkg_md5, so two entries with the same checksum are equal whatever their URL or version.
 */
package com.synerel.sdk.patcher.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.io.Serializable;

/**
 * 更新信息
 */
public class PatchInfoV2 implements Serializable{
    private String pkg_url;
    private String pkg_md5;
    private String pkg_version;

    // The verified local file, set after download; not part of the server's answer, so JSON skips it.
    private transient File mApatchFile;

    public PatchInfoV2() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * get DownloadUrl
     *
     * @return download_url
     */
    public String getDownloadUrl() {
        return pkg_url;
    }

    /**
     * get CheckSum
     *
     * @return checksum
     */
    public String getCheckSum() {
        return pkg_md5;
    }

    public String getPkg_version() {
        return pkg_version;
    }

    /**
     * Returns the same field as getCheckSum.
     */
    public String getPkg_md5() {
        return pkg_md5;
    }

    public File getApatchFile() {
        return mApatchFile;
    }

    public void setApatchFile(File apatchFile) {
        this.mApatchFile = apatchFile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatchInfoV2 patch = (PatchInfoV2) o;

        // Two instances whose MD5 is null on both sides compare equal, which matches the shared
        // hash of 0.
        return TextUtils.equals(patch.getCheckSum(), pkg_md5);
    }

    @Override
    public int hashCode() {
        return pkg_md5 != null ? pkg_md5.hashCode() : 0;
    }
}
