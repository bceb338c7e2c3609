/*
 * Holds one process-wide cache of debit and credit bank lists. The instance is created eagerly and
 * the constructor is private, so getInstance always returns the same object and every caller reads
 * and mutates the same two public lists.
 */
package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * 银行列表缓存bean
 */
public class BankListCacheBean {
    public ArrayList<Bank> debitList = new ArrayList<Bank>();
    public ArrayList<Bank> creditList = new ArrayList<Bank>();
    private static final BankListCacheBean sInstance = new BankListCacheBean();

    private BankListCacheBean() {
    }

    public static BankListCacheBean getInstance() {
        return sInstance;
    }

    /**
     * A separate type from BankListModel.Bank even though the fields are identical.
     */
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
