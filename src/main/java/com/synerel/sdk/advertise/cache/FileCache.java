package com.synerel.sdk.advertise.cache;

import android.content.Context;

import com.synerel.sdk.base.utils.Md5Util;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The advert images kept on disk, one file per image URL (named by the URL's MD5), in the app's
 * cache folder.
 */
public class FileCache {

    private final File mCacheDir;

    public FileCache(Context context) {
        mCacheDir = new File(context.getCacheDir(), "sdk_ad_images");
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        return new File(mCacheDir, Md5Util.makeMD5(url));
    }

    /**
     * Deletes every kept image except those of the given URLs.
     */
    public void clear(List<String> keepUrls) {
        Set<String> keep = new HashSet<String>();
        if (keepUrls != null) {
            for (String url : keepUrls) {
                if (url != null) {
                    keep.add(getFile(url).getName());
                }
            }
        }
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!keep.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }
}
