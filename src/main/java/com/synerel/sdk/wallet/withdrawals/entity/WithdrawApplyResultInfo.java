/*
 * Typed payload of PostWithdrawApplyResult; it declares no fields, so an instance holds no values
 * of its own.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 提现申请接口返回的实体结构
 *
 */
public class WithdrawApplyResultInfo {
    public WithdrawApplyResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
