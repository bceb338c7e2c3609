/*
 * Fills a popup selection list with every entry of AddressInfo.TRANS, in array order. Each entry
 * is displayed through AddressInfo.getTransportDayHintText, while the raw string stays the item
 * passed to getName.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;

public class TransportDayAdapter extends DefPopupSelectWindowAdapter<String> {


    public TransportDayAdapter(Context context) {
        super(context);
        for (int i = 0; i < AddressInfo.TRANS.length; i++) {
            appendData(AddressInfo.TRANS[i]);
        }
    }

    @Override
    protected CharSequence getName(String item, int position, View convertView) {
        return AddressInfo.getTransportDayHintText(item);
    }

}
