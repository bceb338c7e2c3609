/*
 * Order payment screen that, once the base view is built, hides the points value text and the
 * point-payment container unless the enable_point switch is on.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.synerel.sdk.order.ui.OrderPayActivity;

public class ZdOrderPayActivity  extends OrderPayActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Default false means points stay hidden when no switch state is known.
        boolean isEnablePoint = SwitchManager.getSwitchState("enable_point", false);
        if(!isEnablePoint){
            order_point_value_tv.setVisibility(View.GONE);
            findViewById(R.id.point_pay_container).setVisibility(View.GONE);
        }
    }

}
