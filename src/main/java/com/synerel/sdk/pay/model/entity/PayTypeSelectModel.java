/*
 * Records which payment type was picked and turns that choice into the values sent to the server
 * and the label shown on screen. selectPayType is an integer code, with -1 meaning nothing chosen.
 * The predicates, getPayTypeForNetwork, getPaymentWayForNetwork and getDisplayName each branch on
 * that code, while getPayIdForNetwork also reads the bank. isCod writes the code to preferences
 * when it is a cash-on-delivery type, and getPaymentWayForNetwork calls isCod, so asking for the
 * payment way has that side effect too.
 */
package com.synerel.sdk.pay.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 当前选择的支付方式实体
 */
public class PayTypeSelectModel implements SelectedPayTypeInfo {

    public int selectPayType;
    public BankListCacheBean.Bank bank;
    //是否使用唯品钱包
    public boolean isUseWallet;

    public PayTypeSelectModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Starts unselected with an empty bank, so bank is non-null but isBankCardSelected stays
        // false until a bank name is set.
        selectPayType = -1;
        bank = new BankListCacheBean.Bank();
    }

    public boolean hasSelectedPayType() {
        return selectPayType != -1;
    }

    /**
     * 是否是刷卡货到付款
     */
    public boolean isCodCard() {
        return selectPayType == 3;
    }

    /**
     * 是否是现金货到付款
     */
    public boolean isCodCash() {
        return selectPayType == 2;
    }

    /**
     * 是否是银行储蓄卡&信用卡支付
     */
    public boolean isBankCard() {
        return selectPayType == 7;
    }

    /**
     * 是否是微宝
     */
    public boolean isWeiBao() {
        return selectPayType == 9 || selectPayType == 10;
    }

    public boolean isBankCardSelected() {
        return bank != null && !TextUtils.isEmpty(bank.bankName);
    }

    @Override
    public int getPayType() {
        return this.selectPayType;
    }

    @Override
    public boolean isCod() {
        boolean toReturn = isCodCard() || isCodCash();
        if (toReturn) {
            // Side effect: this persists the cash-on-delivery code under the key pay_type in the
            // pay preferences each time the method returns true.
            PreferenceUtils.saveValue(BaseApplication.getAppContext(), PayConstants.PAY_SHARE_KEY, "pay_type", selectPayType);
        }
        return toReturn;
    }

    @Override
    public String getPayTypeName(Context context) {
        return getDisplayName(context);
    }

    @Override
    public String getPayIdForNetwork() {
        //微宝支付时，payId设为null
        String payId = null;

        // Returns null for codes 9 and 10 or when there is no bank; otherwise it returns the
        // bank's id, which stays null for the default empty bank.
        if (!isWeiBao() && bank != null) {
            payId = bank.bankId;
        }

        return payId;

    }

    @Override
    public String getPaymentWayForNetwork() {
        String paymentWay = null;

        // Only codes 3 and 2 give a value (3 gives 2, and 2 gives 1); every other code yields
        // null.
        if (isCod()) {
            if (isCodCard()) {
                paymentWay = "2";
            } else if (isCodCash()) {
                paymentWay = "1";
            }
        }

        return paymentWay;
    }

    @Override
    public String getPayTypeForNetwork() {
        String payTypeForNetwork = "";

        // This check runs before the switch, so the free-fee code wins even if it equals one of
        // the case values.
        if (selectPayType == PayConfig.payType4FreeFee) {
            payTypeForNetwork = String.valueOf(PayConfig.payType4FreeFee);
        } else {
            // Codes with no case, such as -1, leave the empty string. Example: code 3 maps to 8
            // here, to payment way 2, and to the card cash-on-delivery label.
            switch (selectPayType) {

                // 支付宝
                case 4:
                    payTypeForNetwork = "33";
                    break;

                case 5:
                    payTypeForNetwork = "108";
                    break;

                // 微信
                case 1:
                    payTypeForNetwork = "137";
                    break;

                // 货到付款（刷卡、现金）
                case 3:
                case 2:
                    payTypeForNetwork = "8";
                    break;

                // 银行卡
                case 7:
                    payTypeForNetwork = "-2";
                    break;

                case 10:
                    payTypeForNetwork = "143";
                    break;

                // 微宝
                case 9:
                    payTypeForNetwork = "142";
                    break;

                case 11:
                    payTypeForNetwork = "138";
            }
        }
        return payTypeForNetwork;
    }

    public String getDisplayName(Context context) {
        String name = null;
        // Codes 10, 11 and -1 have no label here and return null; 4 and 5 share one label.
        switch (selectPayType) {
            case 4:
            case 5:
                name = context.getString(R.string.pay_type_alipay);
                break;
            case 1:
                name = context.getString(R.string.pay_type_weixin);
                break;
            case 2:
                name = context.getString(R.string.pay_type_cod_cash);
                break;
            case 3:
                name = context.getString(R.string.pay_type_cod_card);
                break;
            case 7:
                name = context.getString(R.string.pay_type_card);
                break;
            case 9:
                name = context.getString(R.string.pay_type_weibao);
                break;
        }
        return name;
    }


}
