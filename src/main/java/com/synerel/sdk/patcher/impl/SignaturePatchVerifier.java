/*
 * Checks a downloaded patch before it is applied. The download is unpacked and must hold exactly
 * one .apatch entry, whose signature SecurityChecker then checks. Any stale optimized copy is
 * discarded, and the single .dex inside the .apatch is copied to the cache path from
 * Patcher.getCacheDex and stored back on the PatchInfoV2. The SecurityChecker and the apatch_opt
 * directory under the app files dir are built once in the constructor and reused by every verify
 * call. The outcome is logged and, when a listener has been set, reported through
 * PatchVerifyListener.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.alipay.euler.andfix.security.SecurityChecker;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.ZipUtil;
import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.Patcher;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 签名校验
 */
public class SignaturePatchVerifier implements PatchVerifier {

    private final static String DIR = "apatch_opt";

    private SecurityChecker mSecurityChecker;
    private PatchVerifyListener verifyListener;
    /**
     * Holds optimized patch files, each named by its patch checksum, as looked up in verify.
     */
    private File mOptDir;

    public SignaturePatchVerifier() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Both fields depend on BaseApplication.getAppContext(), so the application context must
        // already be available when this verifier is constructed.
        mSecurityChecker = new SecurityChecker(BaseApplication.getAppContext());

        mOptDir = new File(BaseApplication.getAppContext().getFilesDir(), DIR);

    }

    @Override
    public boolean verify(Context context, PatchInfoV2 patch, File patchFile) {
        boolean verified = false;

        File checkPatchFile = patchFile;

        // Set only once the .apatch has been taken out of the download; it is the sole trigger for
        // the later dex step.
        boolean needExtralDex = false;

        if (patch instanceof PatchInfoV2) {
            try {
                // The work directory sits beside the download and is named by checksum, for
                // example <download dir>/<md5>. It is wiped first so leftovers from an earlier
                // attempt are not counted by the filter below.
                File zipDir = new File(patchFile.getParentFile().getAbsolutePath(), patch.getCheckSum());

                if (zipDir.exists()) {
                    FileManagerUtils.deleteFile(zipDir, true);
                }

                zipDir.mkdirs();
                ZipUtil.unzip(patchFile.getAbsolutePath(), zipDir.getAbsolutePath());

                String[] patches = zipDir.list(new FilenameFilter() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".apatch");
                    }

                });

                // Zero or several .apatch entries reject the patch. This return, like the one in
                // the catch below, exits without logging or calling the listener.
                if (patches.length != 1) {
                    return false;
                }

                checkPatchFile = new File(zipDir.getAbsolutePath(), patches[0]);

                needExtralDex = true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        if (mSecurityChecker.verifyApk(checkPatchFile)) {
            //删除opt文件，从新做优化
            File optfile = new File(mOptDir, patch.getCheckSum());

            verified = true;

            // An existing optimized file whose check fails is deleted so it can be rebuilt. Only a
            // failed delete turns the result to false.
            if (optfile.exists()) {
                if (!mSecurityChecker.verifyOpt(optfile)) {
                    if (!optfile.delete()) {
                        verified = false;
                    }
                }
            }

            // Skipped whenever the optimized-file step above has already set verified to false.
            if (needExtralDex && verified) {
                try {
                    //先把dex导出来
                    File zipDir = new File(checkPatchFile.getParentFile().getAbsolutePath(), "dex");

                    if (zipDir.exists()) {
                        FileManagerUtils.deleteFile(zipDir, true);
                    }

                    zipDir.mkdirs();
                    ZipUtil.unzip(checkPatchFile.getAbsolutePath(), zipDir.getAbsolutePath());

                    File[] patches = zipDir.listFiles(new FilenameFilter() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".dex");
                        }

                    });

                    // The same exactly-one rule applies to .dex entries; this return also bypasses
                    // the log and the listener.
                    if (patches.length != 1) {
                        return false;
                    }

                    File dexFile = patches[0];
                    File optDex = Patcher.getCacheDex(patch);
                    // Order matters here: setApatchFile and saveOptSig run only after the copy
                    // succeeds, and an exception at any step leaves verified false.
                    FileManagerUtils.copyToFile(dexFile, optDex);

                    patch.setApatchFile(optDex);

                    mSecurityChecker.saveOptSig(optDex);
                } catch (Exception e) {
                    e.printStackTrace();
                    verified = false;
                }
            }

        }

        FWLog.info("PatchInfo:" + patch.getDownloadUrl() + " 's signature is " +
                (verified ? "correct" : "incorrent"));

        if (verifyListener != null) {
            // The message is empty on success and "sign_verify_failed" on any failure that reaches
            // this point.
            verifyListener.onVerify(patch, verified,
                    verified ? "" : "sign_verify_failed");
        }

        return verified;
    }


    /**
     * Must be set before verify runs for that call's result to be delivered.
     */
    public void setVerifyListener(PatchVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public static interface PatchVerifyListener {
        void onVerify(final PatchInfoV2 patch, final boolean isSecure, final String errorMsg);
    }
}
