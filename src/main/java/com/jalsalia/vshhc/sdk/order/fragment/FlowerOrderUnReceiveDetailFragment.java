/*
 * Shows the unreceived order detail screen from the base class and adds one rule: the points row
 * is visible only when the startup configuration enables points.
 */
package com.jalsalia.vshhc.sdk.order.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;

public class FlowerOrderUnReceiveDetailFragment extends OrderUnReceiveDetailFragment{

    private View pointPrice;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // pointPrice must be bound here, because initData uses it after the base setup.
        pointPrice = rootView.findViewById(R.id.point_price_layout);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // 设置积分
        if (!StartUpInfoConfiguration.getInstance().isShowVipPoint()) {
            pointPrice.setVisibility(View.GONE);
        } else {
            pointPrice.setVisibility(View.VISIBLE);
        }
    }
}
