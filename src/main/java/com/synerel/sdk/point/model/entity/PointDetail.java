package com.synerel.sdk.point.model.entity;

/**
 * One change of the user's points: where it came from (source code and name; codes beginning
 * with 6 take points away), the points, when, the order it belongs to and that order's status
 * (negative when the order is void), and a remark.
 */
public class PointDetail {

    public String remark;

    public String sourceName;

    public String createTime;

    public String point;

    public String source;

    public String orderSn;

    public int orderStatus;

    public String getRemark() {
        return remark;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPoint() {
        return point;
    }

    public String getSource() {
        return source;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
