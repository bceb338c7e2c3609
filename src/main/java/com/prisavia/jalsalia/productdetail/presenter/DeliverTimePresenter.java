/*
 * Shows the delivery time given at construction, but only for Haitao products; for other products
 * showDeliverTime does nothing.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import com.prisavia.jalsalia.productdetail.viewcallback.DeliverTimeView;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 商品详情配送时间的逻辑实现类
 */
public class DeliverTimePresenter {

    DeliverTimeView mCallback;

    String deliverTime;
    boolean isHaitao;

    public DeliverTimePresenter(DeliverTimeView callback, String deliverTime, boolean isHaitao){
        if(ClassVerifier.PREVENT_VERIFY){
            System.out.println(HackLoger.class);
        }
        this.mCallback = callback;
        this.deliverTime = deliverTime;
        this.isHaitao = isHaitao;
    }

    public void showDeliverTime() {
        if(isHaitao){
            // The string is passed on as given, even when it is null or empty.
            mCallback.onShowTime(deliverTime);
        }
    }
}
