/*
 * Carries a bank list split into debit and credit entries. Unlike BankListCacheBean, each new
 * BankListModel gets its own empty lists. Its nested Bank is a distinct type, so entries must be
 * copied field by field to move them into the cache.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * 银行列表
 */
public class BankListModel {
    public ArrayList<Bank> debitList = new ArrayList<Bank>();
    public ArrayList<Bank> creditList = new ArrayList<Bank>();

    public BankListModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static class Bank {
        public String bankId;
        public String bankName;
        public String payName;
        public String payType;
        public String payUrl;
        public String cardType;
        public String sort;
        public String pmsPayId;

        public Bank() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
}
