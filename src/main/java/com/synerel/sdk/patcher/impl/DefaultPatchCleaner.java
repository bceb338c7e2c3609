/*
 * Deletes cached entries in the patches folder under the app cache directory, keeping only
 * directories whose name equals the checksum of a patch in the given list. Names ending in .apatch
 * and names without any dot are candidates. Every candidate that is a plain file is deleted
 * whatever the list holds. A null or empty keep-list makes clean return at once, and any error
 * during the scan is printed and swallowed.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.patcher.PatchCleaner;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class DefaultPatchCleaner implements PatchCleaner {

    public DefaultPatchCleaner() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void clean(Context context, List<PatchInfoV2> needCachePatchInfos) {
          if(needCachePatchInfos == null || needCachePatchInfos.isEmpty()) {
              return;
          }

        try {
            // If the cache directory is missing, cache stays null and new File(null, "patches")
            // resolves to the relative path patches instead.
            File cache = null;
            File internalCache = context.getCacheDir();

            if (internalCache != null && internalCache.exists()) {
                cache = internalCache;
            }

            File patchStoreDirFile = new File(cache, "patches");

            // listFiles returns null when the folder does not exist or cannot be read, which the
            // null check below handles.
            File[] patchFiles = patchStoreDirFile.listFiles(new FilenameFilter() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                // Example: a.apatch and abc (no dot) are accepted, while abc.zip is skipped.
                @Override
                public boolean accept(File dir, String filename) {
                    /* 只选出".apatch"后缀的文件和没有扩展名的文件（解压出来的目录） */
                    return filename != null && (filename.trim().endsWith(".apatch") || !filename.contains("."));
                }
            });

            if(patchFiles != null) {
                for(File patchFile : patchFiles) {
                    if (canDelete(patchFile, needCachePatchInfos)) {
                        // File.delete removes a directory only when it is empty; otherwise success
                        // is false and the log line says failed.
                        boolean success = patchFile.delete();
                        FWLog.info("delete no need cached patch file:" + patchFile.getAbsolutePath() + " " + (success ? "success" : "failed"));
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 目录名与需要保留的补丁checksum相同时不删除，其余都可删除
     */
    private boolean canDelete(File file, List<PatchInfoV2> needCachePatchInfos) {
        String fileName = file.getName();

        boolean canDelete = true;

        // Plain files always stay deletable; only directories are compared with the checksums, and
        // the match is case-sensitive. A null checksum makes equals throw, and the catch in clean
        // then stops the remaining deletions.
        if(file.isDirectory()) {
            for(PatchInfoV2 patchInfo : needCachePatchInfos) {
                if(patchInfo.getCheckSum().equals(fileName)) {
                    // The loop does not stop at a match; any single matching patch keeps the
                    // directory.
                    canDelete = false;
                }
            }
        }

        return canDelete;
    }

}
