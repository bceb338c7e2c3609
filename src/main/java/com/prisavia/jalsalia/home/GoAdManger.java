/*
 * Declares a listener that receives either a list of advertisement items or an error message, plus
 * two static request methods that accept such a listener.
 */
package com.prisavia.jalsalia.home;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.List;

public class GoAdManger {

    public interface OnAdLoadListener {
        void onAdLoadFinished(List<AdvertisementItem> url);

        void onAdLoadFailed(String error);
    }

    public static void asyncGetMenuAd(final OnAdLoadListener listener) {
    }

    public static void asyncGetHeaderAd(final OnAdLoadListener listener) {
    }

}
