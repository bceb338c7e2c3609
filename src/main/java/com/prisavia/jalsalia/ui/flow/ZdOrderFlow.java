/*
 * Opens the order-pay screen and sends both pay failure and pay cancel to the same failed-result
 * activity. Only failure passes the page source, under "key_page_source".
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.ui.activity.ZdOrderPayActivity;
import com.prisavia.jalsalia.ui.activity.ZdOrderPayFailedActivity;
import com.synerel.sdk.order.control.OrderFlow;

public class ZdOrderFlow extends OrderFlow {
    @Override
    public void enterOrderPay(Context context) {
        // This start adds no NEW_TASK flag, unlike the result screens, so it relies on being given
        // an activity context.
        context.startActivity(new Intent(context, ZdOrderPayActivity.class));
    }

    @Override
    public void enterPayFailedResult(Context context, String pageSource) {
        Intent intent = new Intent(context, ZdOrderPayFailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_page_source", pageSource);
        context.startActivity(intent);
    }
    @Override
    public void enterPayCancelResult(Context context) {
        Intent intent = new Intent(context, ZdOrderPayFailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
