/*
 * Fills in the SDK's DefaultSDKSupport hooks with this app's screens and constants: product
 * detail, home, city reset and pay success open app activities, while the warehouse, app name and
 * channel hooks return fixed values.
 */
package com.prisavia.jalsalia;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.ZdOrderPaySuccessActivity;
import com.synerel.sdk.custom.DefaultSDKSupport;

public class ZdAppSupport extends DefaultSDKSupport {

    @Override
    public void showProductDetail(Context context, String productId) {
        ProductDetail.startMe(context, productId, "", false,
                5);
    }

    @Override
    public void goHome(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public String getWarehouse() {
        return AppConfig.WAREHOUSE_KEY;
    }

    @Override
    public void goResetCity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // This extra is the only difference from goHome, and it lets MainActivity tell that it was
        // opened for a city reset.
        intent.putExtra("from_check_out", true);
        context.startActivity(intent);
    }

    @Override
    public String getAppName() {
        return "shan_android";
    }


    @Override
    public String getVipChannel() {
        return "app";
    }

    @Override
    public void onPaySuccess(Context context) {
        ZdOrderPaySuccessActivity.startMe(context);
    }
}
