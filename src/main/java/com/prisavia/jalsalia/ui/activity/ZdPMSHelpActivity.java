/*
 * Shows a coupon-usage help screen: startMe launches it, provideLayoutResId supplies its layout,
 * initData records a page view through CpPage, and the left title-bar button closes it.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;

public class ZdPMSHelpActivity extends BaseWrapperActivity {

    {
        // Only when ClassVerifier.PREVENT_VERIFY is true does each new instance print the
        // HackLoger class, so this class refers to it.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, ZdPMSHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_help;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        page = new CpPage("page_weipintuan_coupon_use_help");
        CpPage.enter(page);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
