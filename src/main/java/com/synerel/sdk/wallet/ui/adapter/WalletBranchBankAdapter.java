/*
 * Supplies the pick-list text for bank branches by returning each BranchBankListResultInfo's
 * branchName from getName, the only method overridden from DefPopupSelectWindowAdapter.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

/**
 * 选择分行的PopupSelectWindow的适配器
 */
public class WalletBranchBankAdapter extends DefPopupSelectWindowAdapter<BranchBankListResultInfo> {

    public WalletBranchBankAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(BranchBankListResultInfo data, int position, View convertView) {
        return data.branchName;
    }
}
