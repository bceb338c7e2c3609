/*
 * Reacts to a change-card intent by selecting bank card payment and refreshing whichever bank
 * views are bound.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

public class ZdPayTypeSelectFragment extends PayTypeSelectFragment {

    @Override
    public void onPayChangeCard(Intent intent) {
        // Does nothing without a selection model, an intent, or the exact change-card action.
        if (mSelectModel == null || intent == null || !"action_pay_change_card".equals(intent.getAction())) {
            return;
        }
        // Type 7 is also passed to refreshCheckState below; keep the two values in step.
        mSelectModel.selectPayType = 7;
        if (changeBankBtn != null) {
            changeBankBtn.setVisibility(View.VISIBLE);
        }
        if (mBankNameText != null) {
            mBankNameText.setText(mSelectModel.bank.bankName);
        }
        if (bankPayView != null) {
            refreshCheckState(bankPayView, 7);
        }
    }
}
