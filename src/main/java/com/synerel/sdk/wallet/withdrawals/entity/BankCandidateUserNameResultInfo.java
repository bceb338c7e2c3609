/*
 * Holds the candidate user names as a list plus one default name, and is the typed payload of
 * GetCandidateUserNameResult.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class BankCandidateUserNameResultInfo {
    public List<String> users; // 用户名列表
    public String defaultUser; // 默认用户名

    public BankCandidateUserNameResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
