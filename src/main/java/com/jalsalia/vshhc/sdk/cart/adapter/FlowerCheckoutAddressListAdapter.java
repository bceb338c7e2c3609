/*
 * Checkout address list adapter whose rows keep the base class's binding but always hide the
 * ID-card verification layout, applied after super.initData for every row position.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FlowerCheckoutAddressListAdapter extends CheckoutAddressListAdapter {
    public FlowerCheckoutAddressListAdapter(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    protected void initData(int position, View convertView) {
        super.initData(position, convertView);
        // Runs after super.initData, so GONE is the last visibility set for each row.
        this.mIdCardVerify_Layout.setVisibility(View.GONE);
    }
}
