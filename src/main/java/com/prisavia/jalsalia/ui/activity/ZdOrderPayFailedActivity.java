/*
 * Failed-payment screen with its own layout. It applies the same enable_point hiding as the
 * payment screen and shows a cancel tip built from an HTML string resource. It also enters its own
 * statistics page.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.statistics.CpPage;

public class ZdOrderPayFailedActivity extends OrderPayFailedActivity {

    TextView mCancelTips ;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_pay_fail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any exception here, including one from super.initView, is only printed; views set before
        // it stay as they are.
        try {
            super.initView(savedInstanceState);
            boolean isEnablePoint = SwitchManager.getSwitchState("enable_point", false);
            if (!isEnablePoint) {
                order_point_value_tv.setVisibility(View.GONE);
                findViewById(R.id.point_pay_container).setVisibility(View.GONE);
            }

            mCancelTips = (TextView) findViewById(R.id.order_will_cancel);
            // Html.fromHtml turns markup in the string resource into styled text.
            mCancelTips.setText(Html.fromHtml(getString(R.string.payment_fail_detail_tips_format)));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set after super.initData, so this page name is the one entered here.
        page = new CpPage("page_weipintuan_pay_failure");
        CpPage.enter(page);
    }
}
