/*
 * Paged order-list query with optional filters. The constructor presets pageSize to the shared
 * list page constant, while page stays 0 until a caller sets it.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.order.OrderConstants;

public class GetOrderAllParam extends VipBaseSecretParam {

    public GetOrderAllParam() {
        this.pageSize = OrderConstants.ORDER_LIST_PAGE;
    }

    public String orderTypeList;
    public int page;
    public int pageSize;
    public String date;

    public String statusList;
    public String payType;
    public String ordersnList;
    public String payStatus;
    public String statusNotIn;
}
