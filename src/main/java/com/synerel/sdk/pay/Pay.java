/*
 * Static entry point to the payment module. Callers register implementations in
 * InternalModuleRegister, and each public operation then checks that a pay implementation is
 * present and forwards to it. init must therefore run before enterSelectPayType,
 * generatPayTypeView, getLastSelectedPayType or executePay, which otherwise throw
 * UnsupportedOperationException. The session interface is registered separately by the host app.
 */
package com.synerel.sdk.pay;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionInterface;

/**
 * 支付模块初始化
 */
public class Pay {

    public Pay() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 调用此方法主动初始化支付模块
     *
     */
    public static void init() {

        // Registers a fresh PayInterfaceImpl on every call, without the existing-module check that
        // setPayInterface makes.
        InternalModuleRegister.registerPay(new PayInterfaceImpl());
    }


    /**
     * 如果使用支付模块，直接调用Pay.init();
     */
    private static void setPayInterface(PayInterface payInterface) {
        // Keeps the first registered implementation; later calls are ignored.
        if(InternalModuleRegister.getPay()==null) {
            // 注册支付模块
            InternalModuleRegister.registerPay(payInterface);
        }
    }

    /**
     * 接入方需在外面注册SessionInterface
     * @param sessionInterface 认证模块接口
     */
    public static void setSessionInterface(SessionInterface sessionInterface) {
        // The first registration wins; any interface passed in a later call is silently ignored.
        if(InternalModuleRegister.getSession()==null) {
            InternalModuleRegister.registerSession(sessionInterface);
        }
    }

    private static void checkPayImpl()
    {
        // A shared guard, run first in each public operation, so that a missing registration fails
        // with a clear message instead of a NullPointerException on getPay().
        if (InternalModuleRegister.getPay() == null)
        {
            throw new UnsupportedOperationException("PayInterface not set, please use Pay.init");
        }
    }

    /**
     * 进入选择支付方式页面
     *
     * @param context
     * @param orderModelForPay 进入支付页面相关参数
     * @param callback         选择支付方式回调
     */
    public static void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback callback) {
        checkPayImpl();

        InternalModuleRegister.getPay().enterSelectPayType(context, orderModelForPay,
                callback);
    }

    /**
     * 生成选择支付方式列表界面
     *
     * @param manager
     * @param containerId
     * @param orderModelForPay
     * @return
     */
    public static PayTypeListViewHolder generatPayTypeView(android.support.v4.app.FragmentManager manager, int containerId,
                                                    OrderModelForPay orderModelForPay) {
        checkPayImpl();

        // Returns whatever holder the registered implementation creates. PayInterfaceImpl returns
        // the fragment it has just scheduled into containerId.
        return InternalModuleRegister.getPay().generatePayTypeView(manager, containerId, orderModelForPay);
    }

    /**
     * 获取上次选择的支付方式信息
     * 如果空，则无支付历史记录
     *
     * @return 上次选择支付方式信息
     */
    public static SelectedPayTypeInfo getLastSelectedPayType(Context context) {
        checkPayImpl();

        return InternalModuleRegister.getPay().getLastSelectedPayType(context);
    }

    /**
     * 使用支付方式进行支付
     *
     * @param context
     * @param executePayModel 支付相关数据
     * @param callback        支付后续流程处理结果回调
     */
    public static void executePay(Context context, ExecutePayModel executePayModel,
                                  ExecutePayCallback callback) {
        checkPayImpl();

        InternalModuleRegister.getPay().executePay(context, executePayModel, callback);
    }
}
