/*
 * Routes SDK order-flow callbacks to this app's pay screens. A cancelled payment opens
 * FlowerOrderPayActivity. A failed payment opens FlowerOrderPayFailedActivity, with the order sn
 * passed under key_page_source.
 */
package com.jalsalia.vshhc.sdk.order;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderFlow;
import com.jalsalia.vshhc.sdk.order.activity.FlowerOrderPayActivity;
import com.jalsalia.vshhc.sdk.order.activity.FlowerOrderPayFailedActivity;

public class FlowerOrderFlow extends OrderFlow {

    @Override
    public void enterPayCancelResult(Context context) {
        Intent intent = new Intent(context, FlowerOrderPayActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given context is not an
        // Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void enterPayFailedResult(Context context, String sn) {
        Intent intent = new Intent(context, FlowerOrderPayFailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_page_source", sn);
        context.startActivity(intent);
    }

}
