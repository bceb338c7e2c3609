/*
 * One wallet transaction record. Its type string is matched case-insensitively against four kinds
 * to tell whether money left or entered the wallet. Withdraw and buy count as decreases, return
 * and recharge as increases. Any other type, or null, is neither.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class WalletListItem implements Serializable {

    /** 订单号 */
    public String id;

    /** 操作时间 */
    public long addTime;

    /** 操作类型 */
    public String type;

    /** 操作金额 */
    public String money;

    /** 涉及到的用户ID、企业名称 */
    public String operator;

    /** 操作类型名 */
    public String typeName;

    /** 备注 */
    public String remark;

    /**
     * 状态值
     */
    public int status;

    /**
     * 状态名
     */
    public String statusName;

    /**
     * 订单详情URL
     */
    public String target;

    public WalletListItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public boolean isWithdraw() {
        // Calling equalsIgnoreCase on the literal means a null type gives false instead of
        // throwing.
        return "withdraw".equalsIgnoreCase(type);
    }

    public boolean isBuy() {
        return "buy".equalsIgnoreCase(type);
    }

    public boolean isReturn() {
        return "return".equalsIgnoreCase(type);
    }

    public boolean isRecharge() {
        return "recharge".equalsIgnoreCase(type);
    }

    /**
     * For example, type "BUY" makes isDecType true and isIncType false.
     */
    public boolean isDecType() {
        return isWithdraw() || isBuy();
    }

    public boolean isIncType() {
        return isReturn() || isRecharge();
    }
}
