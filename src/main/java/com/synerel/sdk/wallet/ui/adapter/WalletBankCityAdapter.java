/*
 * Supplies the pick-list text for cities by returning each CityListResultInfo's cityName from
 * getName, the only method overridden from DefPopupSelectWindowAdapter.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

/**
 * 选择城市的PopupSelectWindow的适配器
 */
public class WalletBankCityAdapter extends DefPopupSelectWindowAdapter<CityListResultInfo> {

    public WalletBankCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(CityListResultInfo data, int position, View convertView) {
        return data.cityName;
    }
}
