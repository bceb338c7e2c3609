/*
 * Pairs a transaction count with a list of WalletListItem records. The list stays null until
 * filled, so callers must check it before iterating.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class WalletDetail {

    /**
     * 总共的交易条数
     */
    public int total;

    /**
     * 每条交易记录的详细信息
     */
    public List<WalletListItem> userWalletList;

    public WalletDetail() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
