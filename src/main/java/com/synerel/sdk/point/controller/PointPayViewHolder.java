/*
 * Contract for a point-payment view: it takes payment parameters, requests wallet data, and
 * reports whether points are selected and how many points to pay.
 */
package com.synerel.sdk.point.controller;

import com.synerel.sdk.point.model.entity.PointPaymentParam;

public interface PointPayViewHolder {
    /**
     * Update param
     * @param param
     */
    public void updateParam(PointPaymentParam param);

    public void requestWalletPayData();

    public int getPointPay();

    public boolean isPointSelected();

	boolean checkWhetherDataLoaded();
}
