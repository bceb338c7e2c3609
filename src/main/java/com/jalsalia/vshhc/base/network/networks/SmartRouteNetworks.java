/*
 * Asks the A/B test decision endpoint for the "smartroute" testee and returns the decision as
 * AbtestDecisionResult through the callback.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.network.params.SmartRouteParam;
import com.jalsalia.vshhc.base.network.results.AbtestDecisionResult;

public class SmartRouteNetworks extends NetworkBase {

    private SmartRouteNetworks() {

    }

    public static void smartRouteSwitch(VipAPICallback callback) {
        SmartRouteParam param = new SmartRouteParam();
        param.testee = "smartroute";

        // Credentials are added only when Session reports a login. Unlike the empty-token checks
        // elsewhere, the token is copied as read, without testing it for emptiness.
        if (Session.isLogin()) {
            param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }

        AQueryCallbackUtil.get("https://api.shop.example/neptune/abtest/decision/v1", param, AbtestDecisionResult.class, callback);
    }
}
