/*
 * Requests a substitute-pay share URL for an order. Only the order's user id, order number and
 * warehouse are sent. On success the URL is stored in the checkout cache bean before the caller's
 * callback is notified. Any other response is turned into a VipAPIStatus failure.
 */
package com.jalsalia.vshhc.sdk.cart.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;
import com.jalsalia.vshhc.sdk.cart.model.request.UbstitutePayParam;
import com.jalsalia.vshhc.sdk.cart.model.response.UbstitutePayResult;

public class CheckoutManager {
    /**
     * One AQuery instance per manager is reused for every request.
     */
    private AQuery aq = null;

    public CheckoutManager(){
        aq = new AQuery();
    }

    public void requestUbstitutePay(Order order, final CheckoutCachebean cachebean, final VipAPICallback callBack){
        UbstitutePayParam params = new UbstitutePayParam();
        params.userId = order.userId;
        params.orderSn = order.orderSn;
        params.warehouse = order.warehouse;

        final ParametersUtils parametersUtils = new ParametersUtils(params);
        // The headers come from the same ParametersUtils that builds the request map, so both
        // match the same parameters.
        final VipAjaxCallback<UbstitutePayResult> ajaxCallBack = new VipAjaxCallback<UbstitutePayResult>(parametersUtils.getHeaderMap()) {
            @Override
            public void callback(String url, UbstitutePayResult object, AjaxStatus status) {
                // Success needs both the response and its result; shareUrl is written before
                // onSuccess, so the callback can already read it.
                if (object != null && object.result != null) {
                    cachebean.shareUrl = object.result.url;
                    callBack.onSuccess(object);
                } else {
                    // Failures, including a null body, carry the AjaxStatus code and message.
                    VipAPIStatus apiStatus = new VipAPIStatus(status.getCode(), status.getMessage());
                    callBack.onFailed(apiStatus);
                }
            }
        };

        // The request is asynchronous: this method returns at once and the result arrives in
        // ajaxCallBack.
        aq.ajax("https://api.example/substitute_pay/get_substitute_pay_url", parametersUtils.getReqMap(), UbstitutePayResult.class, ajaxCallBack);
    }
}
