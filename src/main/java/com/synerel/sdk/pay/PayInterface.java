package com.synerel.sdk.pay;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * 支付模块对其他模块提供的接口，由Pay.init注册
 */
public interface PayInterface {

    /**
     * 进入选择支付方式页面
     */
    void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback selectPayTypeCallback);

    /**
     * 获取上次选择的支付方式，无记录时为null
     */
    SelectedPayTypeInfo getLastSelectedPayType(Context context);

    /**
     * 在containerId中生成支付方式列表
     */
    PayTypeListViewHolder generatePayTypeView(FragmentManager fragmentManager, int containerId, OrderModelForPay orderModelForPay);

    /**
     * 使用支付方式进行支付
     */
    void executePay(Context context, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback);
}
