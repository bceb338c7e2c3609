/*
 * Supplies the pick-list text for provinces by returning each AreaListResultInfo's areaName from
 * getName, the only method this class overrides from DefPopupSelectWindowAdapter.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;

/**
 * 选择省份的PopupSelectWindow的适配器
 */
public class WalletBankProvinceAdapter extends DefPopupSelectWindowAdapter<AreaListResultInfo> {

    public WalletBankProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(AreaListResultInfo data, int position, View convertView) {
        return data.areaName;
    }
}
