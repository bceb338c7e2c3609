/*
 * Carries extendTime, warehouse and source strings for a request to extend cart time.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 延长锁定库存时间Param
 */
public class ExtendCartTimeParam extends VipBaseSecretParam {

    public String extendTime;

    public String warehouse;
    public String source;


}
