/*
 * Copies the pending-payment and shipping counts from an order-count response into the user info
 * cache bean.
 */
package com.jalsalia.vshhc.mine.controller;

import com.jalsalia.vshhc.mine.model.model.UserPersonalInfoCacheBean;
import com.jalsalia.vshhc.mine.model.response.OrderListCountResult;

public class UserPersonalInfoController {
    /**
     * 解析订单数量信息
     *
     * @param responseResult
     * @param userPersonalInfoCacheBean
     */
    public static void parseOrderCountInfo(OrderListCountResult responseResult, UserPersonalInfoCacheBean userPersonalInfoCacheBean) {
        // A null response or null data leaves the bean untouched; the bean itself must be
        // non-null.
        if (responseResult != null && responseResult.data != null) {
            userPersonalInfoCacheBean.pendingPayCount = responseResult.data.pendingPayCount;
            userPersonalInfoCacheBean.shippingCount = responseResult.data.shippingCount;
        }
    }
}
