/*
 * Default payment implementation behind Pay. Selection and payment calls go straight to
 * PayCreator's controller. The pay-type list is built as a fragment placed in a container the
 * caller chooses. The last chosen pay type comes from an in-memory cache, with stored preferences
 * as the fallback.
 */
package com.synerel.sdk.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 支付模块实现
 */
public class PayInterfaceImpl implements PayInterface {
    public PayInterfaceImpl() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void enterSelectPayType(Context context, OrderModelForPay orderModelForPay,
                                   SelectPayTypeCallback selectPayTypeCallback) {
        PayCreator.getPayController().enterSelectPayType(context, orderModelForPay, selectPayTypeCallback);
    }

    @Override
    public SelectedPayTypeInfo getLastSelectedPayType(Context context) {
        // payTypeInfo refers to the singleton cache's own model, so the fields written below
        // change that cached instance and not a copy.
        PayTypeSelectModel payTypeInfo = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        if (!payTypeInfo.hasSelectedPayType()) {
            // Falls back to the stored pay_type. -1 is the default when nothing was saved and
            // means there is no history, so null is returned.
            int payType = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, "pay_type", -1);
            if(payType == -1) {
                payTypeInfo = null;
            }else {
               // For type 7 the controller's loadLastBankPayInfo receives payTypeInfo.bank. If
               // bank is still null or has an empty bankName afterwards, null is returned and
               // selectPayType is left unchanged.
               if(payType == 7){
                   PayCreator.getPayController().loadLastBankPayInfo(context, payTypeInfo.bank);

                    if(payTypeInfo.bank==null || TextUtils.isEmpty(payTypeInfo.bank.bankName)){
                        return null;
                    }
               }

                payTypeInfo.selectPayType = payType;
            }
        }
        return payTypeInfo;
    }

    @Override
    public PayTypeListViewHolder generatePayTypeView(
            FragmentManager fragmentManager, int containerId, OrderModelForPay orderModelForPay) {
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();


        PayTypeSelectFragment fragment = (PayTypeSelectFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PayTypeSelectFragment);
        // The fragment is given the change-bank-card activity class from PayCreator's pay flow
        // before it is attached.
        fragment.setChangeBankCardActivityClass(PayCreator.getPayFlow().getChangeBankActivityClass());


        Bundle bundle = new Bundle();
        // The order is attached as the fragment argument "order_info".
        bundle.putSerializable("order_info", orderModelForPay);
        fragment.setArguments(bundle);

        // Replaces whatever is in containerId and tags the new fragment "paytype".
        // commitAllowingStateLoss lets this run even after the host saved its state, but the
        // change can then be lost on restore. The commit is applied asynchronously, so the
        // returned fragment may not have its view yet.
        ft.replace(containerId, fragment, "paytype");
        ft.commitAllowingStateLoss();

        return fragment;
    }

    @Override
    public void executePay(Context context, ExecutePayModel executePayModel,
                           ExecutePayCallback executePayCallback) {
        PayCreator.getPayController().executePay(context, executePayModel, executePayCallback);
    }
}
