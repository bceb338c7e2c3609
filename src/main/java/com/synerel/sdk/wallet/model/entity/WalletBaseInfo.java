/*
 * Holds a wallet's basic state as strings from the server and turns them into yes/no checks.
 * Amounts are parsed with NumberUtils.getDouble only when a check asks for them. A missing mobile
 * or missing card text counts as not bound.
 */
package com.synerel.sdk.wallet.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.StringHelper;

public class WalletBaseInfo {

    //是设置支付密码，0是没有设置密码，1是代表有密码
    public String payPasswdSet;

    //钱包总可用余额
    public String totalMoney;

    //当前用户的普通可用余额
    public String normalMoney;

    //当前用户的冻结余额
    public String freezeMoney;

    // 绑定银行卡(带**)
    public String bankCard;

    // 绑定手机号
    public String mobile;

    // 银行名称
    public String bankName;

    // 是否第三方登录
    public boolean isTrdLogin;

    public WalletBaseInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 是否设置了支付密码，1设置了，其余字符串，没设置
     */
    public boolean isPayPasswdSet() {
        // Only the exact string "1" counts as set; "0", null, " 1" or "true" all give false.
        return "1".equals(payPasswdSet);
    }

    /**
     * 是否绑定了手机
     */
    public boolean hasBindMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * 获取手机号 带 **
     */
    public String getMarkedPhoneNumber() {
        // A null or empty mobile is returned unchanged, so StringHelper.replacePhoneStr only
        // receives non-empty input.
        return TextUtils.isEmpty(mobile) ? mobile : StringHelper.replacePhoneStr(mobile);
    }

    public boolean hasBindBankCard() {
        // Both the card text and the bank name must be non-empty; a card without a bank name
        // counts as unbound.
        return !TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(bankName);
    }

    public String getMarkedBankCardCode() {
        // Returns bankCard as stored, with no masking applied here.
        return bankCard;
    }

    /**
     * 是否有钱
     */
    public boolean hasMoney() {
        // The test is strictly greater than zero, so "0" or "0.00" give false; how unparsable text
        // is treated depends on NumberUtils.getDouble.
        return NumberUtils.getDouble(totalMoney) > 0;
    }

    /**
     * 是否可以解冻
     */
    public boolean hasUnFrozenMoney() {
        // Same test as hasMoney, applied to the frozen balance.
        return NumberUtils.getDouble(freezeMoney) > 0;
    }
}
