/*
 * Cart-module default hooks. getWarehouse(Context) reads preferences like
 * DefaultAcsServiceSupport, but any Throwable makes it return "VIP_NH". The free-shipping hook
 * only shows a toast and logs. The pay-limit hook passes resource strings to
 * AndroidUtils.callHTTPDownload.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.R;

public class DefaultCartSupport extends DefaultModuleSupport {

    @Override
    public String getWarehouse() {
        return super.getWarehouse();
    }

    public String getWarehouse(Context context) {
        String warehouse;
        try{
            warehouse = PreferenceUtils.getValue(context, "warehouse_preference_name",
                    "warehouse_preference_warehouse_key", "");
            if (warehouse == null || warehouse.length() == 0) {
                warehouse = super.getWarehouse();
            }
        }catch (Throwable e){
            warehouse = "VIP_NH";
        }
        return warehouse;
    }

    /**
     * The default does no navigation: it toasts the value and logs a reminder to override this
     * method.
     */
    public void buyMore4FreeShippingFee(Context context, String amount) {
        ToastUtils.showLongToast(amount);
        Log.d("DefaultCartSupport","购买更多的<"+amount+">可免邮~\\(≧▽≦)/~");
        Log.d("DefaultCartSupport","请覆写DefaultCartSupport#buyMore4FreeShippingFee");
    }

    public void showPayLimit(Context context) {
        // Both strings come from the cart module's resources, and context must be non-null to read
        // them.
        AndroidUtils.callHTTPDownload(context, context.getString(R.string.checkout_pay_limit_hint), context.getString(R.string.checkout_pay_limit_url));

    }
}
