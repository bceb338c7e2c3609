/*
 * Holds the chosen return way, pickup time, return address and contact details for a return; its
 * fields match CommitReturnParam's except the order number and goods list.
 */
package com.synerel.sdk.returngoods.model.entity;

public class CommitReturnModel {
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

}
