/*
 * Handles the confirm button of the no-goods dialog: it logs a statistics event, shows progress,
 * takes the province from the selected address and asks the warehouse module to update for the
 * given key, with NoGoodsCallback ending the flow.
 */
package com.synerel.sdk.checkout.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

class NoGoodsClickListener implements DialogInterface.OnClickListener {

    final String wareKey;

    final NewCheckoutMainFragment fragment;


    NoGoodsClickListener(NewCheckoutMainFragment theFragment, String theWareKey) {
        wareKey = theWareKey;
        fragment = theFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        CpEvent.trig(CpConfig.event_prefix + "active_sdk_buyagain_nogoods");
        fragment.showProgress(fragment.getActivity());

        // 省份取areaName中第一个"."之前的部分
        String stmpWareHouse = null;
        // Only a dot after the first character yields a province: "A.B" gives "A", while a name
        // with no dot, a leading dot or an empty name leaves it null.
        if (!(TextUtils.isEmpty(fragment.mSelectedAddressInfo.areaName))) {
            int iIndex = fragment.mSelectedAddressInfo.areaName.indexOf(".");
            if (iIndex > 0) {
                stmpWareHouse = fragment.mSelectedAddressInfo.areaName.substring(0, iIndex);
            }
        }
        InternalModuleRegister.getWareHouse().updateWareHouse(BaseApplication.getAppContext(),
                stmpWareHouse, wareKey, new NoGoodsCallback(this));
    }
}
