/*
 * Requests one zone's ads through AdManager and reports the outcome on the default EventBus as a
 * MainPageADEventModel. The event's what is the load-finish or failure code. Its flag is the view
 * type given at construction, so subscribers can tell the slots apart. Its arg is the raw result,
 * or null on failure.
 */
package com.prisavia.jalsalia.home.Ad;

import com.prisavia.jalsalia.api.service.AdManager;
import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import de.greenrobot.event.EventBus;

public class MainAdController {

    int mViewType;
    String mZoneId;

    public MainAdController(int type, String zoneId) {
        mViewType = type;
        mZoneId = zoneId;
    }

    public void loadAd() {
        AdManager.loadAd(mZoneId, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus exception) {
                EventBus.getDefault().post(new MainPageADEventModel(AbsEvent.EVENT_LOAD_FAILURE,
                        mViewType, null));
            }

            @Override
            public void onSuccess(Object result) {
                EventBus.getDefault().post(new MainPageADEventModel(AbsEvent.EVENT_LOAD_FINISH,
                        mViewType, result));
            }
        });
    }
}
