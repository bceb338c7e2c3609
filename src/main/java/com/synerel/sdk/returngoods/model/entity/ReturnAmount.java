/*
 * Holds the money breakdown of a return. Every amount is a String, so callers must parse it before
 * doing arithmetic and must expect null or non-numeric text.
 */
package com.synerel.sdk.returngoods.model.entity;

public class ReturnAmount {
    public String totalMoney;
    public String totalGoodsMoney;//商品总金额
    public String couponMoney;//代金券
    public String returnCarriage;//退还运费
    public String returnVirtualMoneyForCarriage;
    public String returnMoney;//退款金额
    public String returnVirtualMoney;//微币
    public String returnVirtualMoneyToPoints;//微币转换积分
    public String returnGifCard;//粉钻
    public String activeFavMoney;//活动优惠
    public String returnBackCarriage;//返邮运费
    public String returnSurplus;//余额

}
