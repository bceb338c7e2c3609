/*
 * Describes one branch bank with a code, a name and two pinyin string arrays, and can test itself
 * against a keyword; it is Serializable and is the element type of GetBranchBankListResult's list.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BranchBankListResultInfo implements Serializable {
    public String branchCode;
    public String branchName;

    public String[] pinyin;
    public String[] pinyinLetters;

    public BranchBankListResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Case-sensitive substring test against branchName, then each pinyinLetters entry, then each
     * pinyin entry, stopping at the first hit; a null or empty keyword gives false, and null
     * arrays or empty entries are skipped.
     */
    public boolean search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        if (!TextUtils.isEmpty(branchName) && branchName.indexOf(keyword) >= 0) {
            return true;
        }
        if (pinyinLetters != null && pinyinLetters.length > 0) {
            for (int i = 0; i < pinyinLetters.length; i++) {
                if (!TextUtils.isEmpty(pinyinLetters[i]) && pinyinLetters[i].indexOf(keyword) >= 0) {
                    return true;
                }
            }
        }
        if (pinyin != null && pinyin.length > 0) {
            for (int i = 0; i < pinyin.length; i++) {
                if (!TextUtils.isEmpty(pinyin[i]) && pinyin[i].indexOf(keyword) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
