/*
 * Default IVipPMSFlow: each method opens one screen with the given context, and VipPMSController
 * calls them once login succeeds. The coupon selection screen is chosen by the same VipPMSConfig
 * flag that decides whether canUse checks the amount.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.ui.activity.ActivateBonusActivity;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.synerel.sdk.vippms.ui.activity.PMSHaitaoSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectV2Activity;

/**
 * 默认的VipPMS流程控制器。
 */
public class VipPMSFlow implements IVipPMSFlow {

    public VipPMSFlow()
    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void enterBonus( Context context )
    {
        ActivateBonusActivity.startMe(context);
    }

    @Override
    public void enterPMS( Context context )
    {
        PMSAdminActivity.startMe(context);
    }

    @Override
    public void enterSelectPMS( Context context )
    {
        // The V2 screen goes with the new usable-coupon API. Otherwise the older screen opens.
        if (VipPMSConfig.useNewUsableCouponAPI) {
            PMSSelectV2Activity.startMe(context);
        } else {
            PMSSelectActivity.startMe(context);
        }
    }

    @Override
    public void enterSelectHaitaoPMS( Context context, HaitaoGoodsInfo goodsInfo )
    {
        PMSHaitaoSelectActivity.startMe(context, goodsInfo);
    }

}
