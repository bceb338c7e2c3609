/*
 * Shared request parameters for PaySuccessManager: the coupon calls fill orderSn, and the points
 * call fills orderSns.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class PaySuccessParam extends BaseRequest {

    public String orderSn;
    public String orderSns;
}
