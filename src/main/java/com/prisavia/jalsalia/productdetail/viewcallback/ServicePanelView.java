/*
 * Each show method selects one contact layout: online service, SIM disabled, phone only, custom
 * only, both, or nothing. Passed listeners handle the taps.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.view.View;

/**
 * 商品所属供应商相关信息
 */
public interface ServicePanelView {
    void showVipOnline(View.OnClickListener l);

    void showSimDisable();

    void showSupplierNumOnly(String phoneNum, View.OnClickListener numClickListener);

    void showSupplierCustomOnly(View.OnClickListener l);

    void showSupplierNumAndCustom(String phoneNum, String customIcon,
            View.OnClickListener customClickListener);

    void showSupplierNothing();
}
