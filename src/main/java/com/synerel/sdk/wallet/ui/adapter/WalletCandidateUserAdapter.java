/*
 * Lists candidate users as plain strings; getName returns each string as it stands, so the stored
 * value is also the shown text.
 */
package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;

/**
 * 选择候选用户的PopupSelectWindow的适配器
 */
public class WalletCandidateUserAdapter extends DefPopupSelectWindowAdapter<String> {

    public WalletCandidateUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getName(String data, int position, View convertView) {
        return data;
    }
}
