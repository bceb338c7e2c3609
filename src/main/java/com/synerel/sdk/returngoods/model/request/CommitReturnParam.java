/*
 * Submits a return with the order number, return way and pickup time, address and contacts, and
 * the goods.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CommitReturnParam extends VipBaseSecretParam {
    public String ordersn;
    public String returnsWayTimeInfo;//退货方式时间页的显示信息
    public int returnsWay;//上门取件或自己寄回

    public String pickupTime;

    public String returnsAreaId;
    public String returnsAreaName;
    public String returnsPostcode;
    public String returnsAddress;

    public String returnsMobile;
    public String returnsTel;
    public String returnsBuyer;

    /**
     * The returned goods travel as one string, not a list, so the caller must encode them as text
     * first.
     */
    public String returnGoodsList;
}
