/*
 * Passes warehouse selection to the app's warehouse activity, along with the caller's original
 * intent.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.ui.activity.ZdWareHouseActivity;
import com.synerel.sdk.warehouse.control.WareHouseFlow;

public class ZdWareHouseFlow extends WareHouseFlow {
    public void selectWarehouse(Context context, Intent originIntent) {
        ZdWareHouseActivity.startMe(context, originIntent);
    }
}
