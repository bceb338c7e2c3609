/*
 * Passes point detail and summary requests, with their callbacks, to the manager supplied by
 * PointCreator; results reach the caller only through that callback.
 */
package com.synerel.sdk.point.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.custom.PointCreator;
import com.synerel.sdk.point.manager.PointManager;
import com.synerel.sdk.point.model.request.PointDetailParam;
import com.synerel.sdk.point.model.request.PointSummaryParam;

public class PointController {

    public PointController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Fetched on every call and not kept in a field; protected so a subclass can route requests to
     * a different manager.
     */
    protected PointManager getPointManager() {
        return PointCreator.getPointManager();
    }

    public void getPointDetail(PointDetailParam param, VipAPICallback callback) {
    	getPointManager().getPointDetail(param, callback);
    }
    
    public void getPointSummary(PointSummaryParam param, VipAPICallback callback) {
    	getPointManager().getPointSummary(param, callback);
    }
}
