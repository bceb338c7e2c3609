/*
 * Bundles a pay item, a pay channel result and a remark string. The two boolean checks read only
 * the pay item's pay type, so their answers change whenever setPayItem is called.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;

import java.io.Serializable;

/**
 * 新的支付界面，封装的数据模型，
 */
public class NewPaymentModel implements Serializable
{

    private PayListTipsResult.PayItem payItem;

    private PayChannelResult payChannelResult;

    private String payRemark;

    public PayListTipsResult.PayItem getPayItem()
    {
        return payItem;
    }

    public void setPayItem(PayListTipsResult.PayItem payItem)
    {
        this.payItem = payItem;
    }

    public PayChannelResult getPayChannelResult()
    {
        return payChannelResult;
    }

    public void setPayChannelResult(PayChannelResult payChannelResult)
    {
        this.payChannelResult = payChannelResult;
    }

    public boolean isBankType()
    {
        // Returns false instead of throwing while no pay item is set; otherwise true only when the
        // pay type is -2.
        return payItem != null && payItem.getPay_type() == -2;
    }

    public boolean isGrayPay()
    {
        // Same null guard as isBankType; true only for pay type -100, so one item can never
        // satisfy both checks.
        return payItem != null && payItem.getPay_type() == -100;
    }

    public String getPayRemark()
    {
        return payRemark;
    }

    public void setPayRemark(String payRemark)
    {
        this.payRemark = payRemark;
    }
}
