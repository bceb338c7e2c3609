/*
 * Hides the whole wallet payment view while the startup wallet pay-type switch is off; otherwise
 * the base class fills in the wallet payment details as usual.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.wallet.ui.fragment.WalletPayFragment;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;

public class FlowerWalletPayFragment extends WalletPayFragment {

    @Override
    protected void updateWalletPaymentInfoToUI(){
        if(!StartUpInfoConfiguration.getInstance().isWalletPaytypeSwitchOn()) {
            ViewUtils.setViewGone(getRootView());
        } else {
            super.updateWalletPaymentInfoToUI();
        }
    }
}
