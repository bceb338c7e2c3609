/*
 * Downloads a patch archive to cache/patches/<pkg_md5>.zip, returning an already present file
 * without downloading and null on any failure. The body is streamed into a .tmp sibling and
 * renamed only after the copy finishes, so the final name appears only for complete downloads,
 * which the reuse check relies on. Up to three attempts are made, and only when the network is
 * reported available.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.patcher.PatchDownloader;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 默认的补丁下载器
 */
public class DefaultPatchDownloader implements PatchDownloader {

    /**
     * 4096-byte buffer used by copy.
     */
    private static final int             IO_BUFFER_SIZE = 4 * 1024;
    private PatchDownloadListener downloadListener;

    public DefaultPatchDownloader() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 如果下载失败，返回NULL
     */
    @Override
    public File download(Context context, PatchInfoV2 patchInfo) {
        FWLog.debug("start to download patch: " + patchInfo.getDownloadUrl());

        // The reuse check looks only for the file named after pkg_md5; it does not check the
        // file's content.
        File saveFile = checkPathAlreadyDownloaded(context, patchInfo);

        if (saveFile != null) {
            FWLog.debug("patch is found in location: " + saveFile.getAbsolutePath() + ", path id is " + patchInfo.getDownloadUrl());
            return saveFile;
        }

        FWLog.debug("patch is not found , path id is " + patchInfo.getDownloadUrl() + " , try to download.");

        String url = patchInfo.getDownloadUrl();

        // An empty URL ends the download before any directory is created or network check is made.
        if(TextUtils.isEmpty(url)) {
            FWLog.debug("patch : " + patchInfo.getCheckSum() + " download url is empty? WTF.");
            return null;
        }

        File cache = null;
        File internalCache = context.getCacheDir();

        if (internalCache != null && internalCache.exists()) {
            cache = internalCache;
        }

        if(cache == null) {
            FWLog.debug("internal cache dir can't be used. WTF. so I can't download the patch: " + patchInfo.getDownloadUrl());
            return null;
        }

        File patchDir = new File(cache, "patches");

        if (!patchDir.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the output
            // stream throws and that attempt fails.
            patchDir.mkdirs();
        }

        if(Utils.isNetworkAvailable(context)) {
            // i takes the values 0, 1 and 2, giving three attempts; the first success returns
            // immediately.
            for(int i = 0; i <= 2; i ++) {
                InputStream in = null;
                OutputStream out = null;

                // Each attempt opens a fresh stream and rewrites the .tmp file from the start, so
                // a partial file from a failed attempt is overwritten.
                try {
                    in = new URL(com.synerel.sdk.base.utils.BaseConfig.local(url)).openStream();

                    saveFile = getPatchDestFile(cache, patchInfo);
                    File tmpFile = new File(saveFile.getPath() + ".tmp");
                    out = new BufferedOutputStream(new FileOutputStream(tmpFile));
                    copy(in, out);
                    // Closing before the rename flushes the buffered bytes; any exception from the
                    // repeated close in finally is swallowed by close.
                    out.close();

                    // A failed rename becomes an IOException so it is logged and the next attempt
                    // runs.
                    if (!tmpFile.renameTo(saveFile)) {
                        throw new IOException("failed to rename " + tmpFile.getAbsolutePath());
                    }

                    FWLog.debug("patch download successfully, in file: " + saveFile.getAbsolutePath());
                    return saveFile;
                } catch (Exception e) {
                    // Only Exception is caught here, so any other Throwable leaves the loop after
                    // finally closes the streams.
                    FWLog.error("failed to download the patch:" + patchInfo.getDownloadUrl(), e);
                } finally {
                    close(in);
                    close(out);
                }
            }

            FWLog.debug("failed to download patch:" + patchInfo.getDownloadUrl() + ", retry 3 times.");
        } else {
            FWLog.debug("no network detected, download failed.");
        }

        return null;
    }



    /**
     * Returns the expected destination file if it already exists, or null when it or the cache
     * directory is missing.
     */
    private File checkPathAlreadyDownloaded(Context context, PatchInfoV2 patchInfo) {
        File cache = context.getCacheDir();

        if (cache != null && cache.exists()) {
            File patchFile = getPatchDestFile(cache, patchInfo);

            if (patchFile.exists()) {
                return patchFile;
            }
        }

        return null;
    }

    /**
     * Example: pkg_md5 abc under cache directory /c gives /c/patches/abc.zip.
     */
    private File getPatchDestFile(File parent, PatchInfoV2 patchInfo) {
        return new File(parent, "patches" + File.separator + patchInfo.getPkg_md5() + ".zip");
    }

    /**
     * Copies until read returns -1, in chunks of at most IO_BUFFER_SIZE bytes; neither stream is
     * closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;

        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Null is ignored and any Exception from close is discarded, so this can run in finally blocks
     * without masking the original error.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    public void setDownloadListener(PatchDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface PatchDownloadListener {
        void onDownload(PatchInfoV2 patchInfo, boolean success, String reason);
    }
}
