/*
 * Called with the advert item that was clicked.
 */
package com.synerel.sdk.advertise.control;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

/**
 * 广告界面流程.
 */
public interface IAdvertiseFlow {

    void onAdClicked(AdvertisementItem adItem);
}
