/*
 * Opens the V2 selection activity for PMS selection, but only when
 * VipPMSConfig.useNewUsableCouponAPI is true; otherwise the call does nothing.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;

import com.prisavia.jalsalia.ui.activity.ZdPMSSelectV2Activity;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.VipPMSFlow;

public class ZdVipPMSFlow extends VipPMSFlow {

    @Override
    public void enterSelectPMS(Context context) {
        if (VipPMSConfig.useNewUsableCouponAPI)
            ZdPMSSelectV2Activity.startMe(context);
    }
}
