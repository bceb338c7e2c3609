package com.prisavia.jalsalia.config;

import android.os.Environment;

/**
 * Where the full-screen activity advert is cached: its result under a preference key, its images
 * in a folder on external storage.
 */
public class AdvertConfig {

    public static final String ACTIVITY_AD_KEY = "activity_ad_result";

    public static final String imagesPath = "/jalsalia/images";
    public static final String activityImagesPath = "/activity_ad";

    public static final String ACTIVITY_AD_IMAGES_PATH = Environment.getExternalStorageDirectory().getPath()
            + imagesPath + activityImagesPath;
}
