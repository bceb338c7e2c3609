/*
 * Subclasses the SDK unreceived-order detail fragment; its initView override only calls the base,
 * so the screen behaves as the base does.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;

public class ZdOrderUnReceiveDetailFragment extends OrderUnReceiveDetailFragment {
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

    }
}
