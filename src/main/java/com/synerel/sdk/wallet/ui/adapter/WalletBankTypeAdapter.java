/*
 * Supplies the pick-list text for banks by returning each BankListResultInfo's bankName from
 * getName, the only method overridden from DefPopupSelectWindowAdapter.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;

/**
 * 选择银行的PopupSelectWindow的适配器
 */
public class WalletBankTypeAdapter extends DefPopupSelectWindowAdapter<BankListResultInfo> {

    public WalletBankTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(BankListResultInfo data, int position, View convertView) {
        return data.bankName;
    }
}
