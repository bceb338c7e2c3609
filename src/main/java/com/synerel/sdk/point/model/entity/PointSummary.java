/*
 * Holds a points summary as five string amounts: total, usable, frozen, expired and used. Each
 * starts at "0", so a fresh instance, like the default one the detail adapter builds, reads as
 * zero everywhere.
 */
package com.synerel.sdk.point.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 积分摘要
 */
public class PointSummary {
    /**
     * 总积分
     */
    private String total = "0";
    /**
     * 可用积分
     */
    private String usable = "0";
    /**
     * 冻结积分
     */
    private String freeze = "0";
    /**
     * 过期积分
     */
    private String expire = "0";
    /**
     * 已用积分
     */
    private String used = "0";

    public PointSummary() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public String getTotal() {
        return total;
    }

    /**
     * Any string is stored as given; the adapter's formatCountNumber calls length() on these
     * values, so a summary that will be displayed must not have null set on any of them.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
