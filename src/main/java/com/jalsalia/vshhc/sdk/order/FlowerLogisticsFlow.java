/*
 * Replaces the SDK logistics entry point so it opens FlowerLogisticsActivity, passing the order sn
 * under the "source" extra. Unlike FlowerOrderFlow, it adds no NEW_TASK flag.
 */
package com.jalsalia.vshhc.sdk.order;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.jalsalia.vshhc.sdk.order.activity.FlowerLogisticsActivity;

public class FlowerLogisticsFlow extends LogisticsFlow {

    @Override
    public void enterLogistics(Context context, String sn) {
        Intent intent = new Intent(context, FlowerLogisticsActivity.class).putExtra("source", sn);
        context.startActivity(intent);
    }

}
