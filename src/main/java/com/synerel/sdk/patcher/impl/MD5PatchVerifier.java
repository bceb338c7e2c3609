/*
 * Accepts a patch file only when the MD5 from ConfigUtiles.getMD5 equals the patch's checksum,
 * logging both values and reporting each result, pass or fail, to an optional PatchVerifyListener
 * before returning it.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.sdk.config.ConfigUtiles;

import java.io.File;

/**
 * 最基础的校验器，校验文件的MD5是否与服务端给的一致
 */
public class MD5PatchVerifier implements PatchVerifier {

    private PatchVerifyListener verifyListener;

    public MD5PatchVerifier() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public boolean verify(Context context, PatchInfoV2 patch, File patchFile) {
        final String md5 = ConfigUtiles.getMD5(patchFile);

        boolean verified;

        // Only the checksum is lowercased, so an uppercase digest from getMD5 would not match; a
        // null on either side fails. Example: checksum AB12 matches a computed ab12.
        if (md5 != null && patch.getCheckSum() != null && md5.equals(patch.getCheckSum().toLowerCase()))
            verified = true;
        else
            verified = false;

        FWLog.info("file md5:" + md5 + ", api md5:" + patch.getCheckSum());

        if(verifyListener != null) {
            // Passed results carry an empty reason; failures carry md5_verify_failed.
            verifyListener.onVerify(patch, verified, verified ? "" : "md5_verify_failed");
        }

        return verified;
    }

    public interface PatchVerifyListener {
        void onVerify(PatchInfoV2 patch, boolean verified, String reason);
    }

    public void setVerifyListener(PatchVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }
}
