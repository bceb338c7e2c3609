/*
 * Static loaders for the header and menu advertisement lists, annotated for worker threads. As
 * shown, both return null, so callers must handle a null list.
 */
package com.prisavia.jalsalia.home;

import android.support.annotation.WorkerThread;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.ArrayList;

public class AdService {
    public AdService() {
    }

    /**
     * WorkerThread is only a lint annotation; it does not move the call off the main thread.
     */
    @WorkerThread
    public static ArrayList<AdvertisementItem> loadHeaderAd() throws Exception {
        return null;
    }

    @WorkerThread
    public static ArrayList<AdvertisementItem> loadMenuAd() throws Exception {
        return null;
    }
}
