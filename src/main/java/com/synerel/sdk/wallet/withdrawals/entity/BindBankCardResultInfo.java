/*
 * Typed payload of PostBindingBankCardResult; it declares no fields, so an instance holds no
 * values of its own.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 绑定银行卡接口返回的实体结构
 */
public class BindBankCardResultInfo {
    public BindBankCardResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
