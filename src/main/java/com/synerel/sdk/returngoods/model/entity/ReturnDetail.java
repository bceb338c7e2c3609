/*
 * Holds one order's return status, paid and saved money, cancel flag, returned products, amount
 * breakdown and return address; CancelOrderReturnDetail adds payment fields to it.
 */
package com.synerel.sdk.returngoods.model.entity;

import com.synerel.sdk.cart.model.entity.cart.ReturnProduct;

import java.util.List;

public class ReturnDetail {
    public String ordersn;
    public String statusName;
    public String status;
    public String payMoney;
    public String saveMoney;
    public boolean canCancel;//是否可取消退货

    public List<ReturnProduct> productList;

    public ReturnAmount returnAmount;

    public ReturnAddress returnAddress;
}
